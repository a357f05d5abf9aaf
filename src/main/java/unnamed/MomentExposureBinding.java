// View binding of res/layout/activity_moment_exposure.xml, written by hand (the build generates no bindings).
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
 * Inflates activity_moment_exposure and looks up its views once in the constructor. The title
 * bar's two views are grouped in a nested holder.
 */
public final class MomentExposureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView exposureButton;

  /** The title bar at the top of the page: its back button and title. */
  public static final class TitleBar {
    @NonNull
    public final View backView;

    @NonNull
    public final TextView titleText;

    /**
     * Package-private, so only the enclosing binding builds a TitleBar.
     */
    TitleBar(@NonNull View backView, @NonNull TextView titleText) {
      this.backView = backView;
      this.titleText = titleText;
    }
  }

  private MomentExposureBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Both title bar views are looked up from the layout root, not from a title bar container, so
    // their ids must be unique in the whole layout.
    this.titleBar = new TitleBar(rootView.findViewById(R.id.backView), rootView.findViewById(R.id.titleText));
    this.webView = rootView.findViewById(R.id.webView);
    this.exposureButton = rootView.findViewById(R.id.exposureButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentExposureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false, so the root has no parent and the caller
    // attaches it. The cast needs the layout's root to be a LinearLayout.
    return new MomentExposureBinding((LinearLayout) inflater.inflate(R.layout.activity_moment_exposure, null, false));
  }
}
