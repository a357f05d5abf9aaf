// View binding of res/layout/activity_identify_authentication.xml, written by hand (the build generates no bindings).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

public final class ActivityIdentifyAuthenticationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  /** Shown to a user who is verified already. */
  @NonNull
  public final View groupIdentified;

  /** The form: name, ID number, the agreement and the submit button. */
  @NonNull
  public final View groupIdentify;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etID;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView btnSubmit;

  /** The title bar at the top of the page: its back button and title. */
  public static final class TitleBar {
    @NonNull
    public final View ivBack;

    @NonNull
    public final TextView tvTitle;

    TitleBar(@NonNull View ivBack, @NonNull TextView tvTitle) {
      this.ivBack = ivBack;
      this.tvTitle = tvTitle;
    }
  }

  private ActivityIdentifyAuthenticationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = new TitleBar(rootView.findViewById(R.id.ivBack), rootView.findViewById(R.id.tvTitle));
    this.groupIdentified = rootView.findViewById(R.id.groupIdentified);
    this.groupIdentify = rootView.findViewById(R.id.groupIdentify);
    this.etName = rootView.findViewById(R.id.etName);
    this.etID = rootView.findViewById(R.id.etID);
    this.cbAgreement = rootView.findViewById(R.id.cbAgreement);
    this.tvAgreement = rootView.findViewById(R.id.tvAgreement);
    this.btnSubmit = rootView.findViewById(R.id.btnSubmit);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentifyAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityIdentifyAuthenticationBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_identify_authentication, null, false));
  }
}
