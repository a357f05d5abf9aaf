// View binding of res/layout/activity_more_circle.xml, written by hand (the build generates no bindings).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

/**
 * Unlike the bindings that look their views up in the constructor, this one finds them in inflate
 * and hands them to a constructor that only stores them.
 */
public final class ActivityMoreCircleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  /** The title bar at the top of the page: its back button and title. */
  public static final class TitleBar {
    @NonNull
    public final View backButton;

    @NonNull
    public final TextView titleText;

    TitleBar(@NonNull View backButton, @NonNull TextView titleText) {
      this.backButton = backButton;
      this.titleText = titleText;
    }
  }

  private ActivityMoreCircleBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast needs activity_more_circle's root to be a LinearLayout, or inflate throws
    // ClassCastException; with no parent, the root carries no layout params yet.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_more_circle, null, false);
    // Both title views are searched from the layout root, so the first backButton and titleText in
    // the tree are the ones bound, and a missing id is passed on as null.
    TitleBar titleBar = new TitleBar(root.findViewById(R.id.backButton), root.findViewById(R.id.titleText));
    return new ActivityMoreCircleBinding(root, titleBar, root.findViewById(R.id.recyclerView));
  }
}
