// View binding of res/layout/activity_park_member.xml, written by hand (the build generates no bindings).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

/**
 * Views are found in inflate and passed in; the private constructor only stores them, so a binding
 * comes only from inflate.
 */
public final class ActivityParkMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Kept as a plain View: callers can show, hide or listen on it, but reach anything inside it
   * only through their own lookups.
   */
  @NonNull
  public final View authLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvJoinExit;

  /** The bar at the top of the page: back, title and the filter button. */
  public static final class Toolbar {
    @NonNull
    public final View backButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView filterButton;

    Toolbar(@NonNull View backButton, @NonNull TextView titleView, @NonNull ImageView filterButton) {
      this.backButton = backButton;
      this.titleView = titleView;
      this.filterButton = filterButton;
    }
  }

  private ActivityParkMemberBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull View authLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvJoinExit) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.authLayout = authLayout;
    this.recyclerView = recyclerView;
    this.tvJoinExit = tvJoinExit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParkMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // activity_park_member must have a LinearLayout root, or this cast throws ClassCastException;
    // it is inflated without a parent, so it has no layout params yet.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_park_member, null, false);
    // The three toolbar views are searched from the whole layout, not from a toolbar container, so
    // their ids must not be reused elsewhere in it; findViewById returns the first match, or null
    // for none, and nothing here checks.
    Toolbar toolbar = new Toolbar(root.findViewById(R.id.backButton), root.findViewById(R.id.titleView), root.findViewById(R.id.filterButton));
    return new ActivityParkMemberBinding(root, toolbar, root.findViewById(R.id.authLayout), root.findViewById(R.id.recyclerView),
        root.findViewById(R.id.tvJoinExit));
  }
}
