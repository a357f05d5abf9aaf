// View binding of res/layout/activity_personal_circle_moment_exposure.xml, written by hand (the build generates no bindings).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

/**
 * Has the same shape as MomentExposureBinding but uses btn/tv ids: a title bar holder, a WebView
 * and an exposure button. Each view is looked up once, in the private constructor.
 */
public final class PersonalCircleMomentExposureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView btnExposure;

  /** The title bar at the top of the page: its back button and title. */
  public static final class TitleBar {
    @NonNull
    public final View btnBack;

    @NonNull
    public final TextView tvTitle;

    /**
     * Takes views that were already found, so it does no lookup itself.
     */
    TitleBar(@NonNull View btnBack, @NonNull TextView tvTitle) {
      this.btnBack = btnBack;
      this.tvTitle = tvTitle;
    }
  }

  private PersonalCircleMomentExposureBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Both title views come from a search of the whole layout root, not of a title bar container.
    this.titleBar = new TitleBar(rootView.findViewById(R.id.btnBack), rootView.findViewById(R.id.tvTitle));
    this.webView = rootView.findViewById(R.id.webView);
    this.btnExposure = rootView.findViewById(R.id.btnExposure);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalCircleMomentExposureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated detached (null parent, no attach) and cast to LinearLayout, so the caller attaches
    // the root and the layout must have a LinearLayout root.
    return new PersonalCircleMomentExposureBinding((LinearLayout) inflater.inflate(R.layout.activity_personal_circle_moment_exposure, null, false));
  }
}
