// View binding of res/layout/layout_hot_circle_toolbar.xml (the paid-circle screens' title bar),
// written by hand (the build generates no bindings).
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

/**
 * Binds an already inflated toolbar view and does not inflate anything itself, so callers pass the
 * root of the included toolbar.
 */
public final class LayoutHotCircleToolbarBinding implements ViewBinding {
  @NonNull private final View rootView;
  /**
   * Typed as View, so any widget carrying the back id fits.
   */
  @NonNull public final View back;
  @NonNull public final TextView title;

  private LayoutHotCircleToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.back = rootView.findViewById(R.id.back);
    this.title = rootView.findViewById(R.id.title);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHotCircleToolbarBinding bind(@NonNull View rootView) {
    // Each call makes a new binding, and the view lookups happen once, in the constructor.
    return new LayoutHotCircleToolbarBinding(rootView);
  }
}
