// View binding of res/layout/activity_hot_circle.xml (HotCircleActivity), written by hand (the
// build generates no bindings).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.elsanex.toyo.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHotCircleBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final LayoutHotCircleToolbarBinding toolbar;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final ViewPager2 viewPager;

  private ActivityHotCircleBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.toolbar = LayoutHotCircleToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
    this.tabLayout = rootView.findViewById(R.id.tabLayout);
    this.viewPager = rootView.findViewById(R.id.viewPager);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHotCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it gets no layout params from its layout_
    // attributes; whatever view or window it is added to supplies them.
    return new ActivityHotCircleBinding(inflater.inflate(R.layout.activity_hot_circle, null, false));
  }
}
