// View binding of res/layout/personal_circle_filter_result.xml, written by hand (the build generates no bindings).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

/**
 * Inflates personal_circle_filter_result and keeps its title bar, swipe-to-refresh container and
 * list in fields. The private constructor sets each of them once.
 */
public final class PersonalCircleFilterResultBinding implements ViewBinding {

  /** The title bar of the screen: its back button and title. */
  public static final class TitleBar {
    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView tvTitle;

    /**
     * Searches inside the given title bar container only, so btnBack and tvTitle need to be unique
     * within it, not within the whole layout.
     */
    TitleBar(@NonNull View root) {
      btnBack = root.findViewById(R.id.btnBack);
      tvTitle = root.findViewById(R.id.tvTitle);
    }
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private PersonalCircleFilterResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The titleBar id names the container that TitleBar searches; its two children are found
    // inside it.
    this.titleBar = new TitleBar(rootView.findViewById(R.id.titleBar));
    this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalCircleFilterResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and no attach, so the caller places the returned root. A root
    // that is not a LinearLayout fails the cast.
    return new PersonalCircleFilterResultBinding((LinearLayout) inflater.inflate(R.layout.personal_circle_filter_result, null, false));
  }
}
