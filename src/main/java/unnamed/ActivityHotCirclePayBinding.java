// View binding of res/layout/activity_hot_circle_pay.xml (HotCirclePayActivity, the cashier),
// written by hand (the build generates no bindings).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

/**
 * The three pay entries are kept as plain Views, so callers can set click listeners and visibility
 * on them but need a cast for anything more.
 */
public final class ActivityHotCirclePayBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final LayoutHotCircleToolbarBinding toolbar;
  @NonNull public final TextView priceInfo;
  @NonNull public final View wechatPay;
  @NonNull public final View aliPay;
  @NonNull public final View coinPay;

  private ActivityHotCirclePayBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.toolbar = LayoutHotCircleToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
    this.priceInfo = rootView.findViewById(R.id.priceInfo);
    this.wechatPay = rootView.findViewById(R.id.wechatPay);
    this.aliPay = rootView.findViewById(R.id.aliPay);
    this.coinPay = rootView.findViewById(R.id.coinPay);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHotCirclePayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent; whoever attaches the root gives it layout params.
    return new ActivityHotCirclePayBinding(inflater.inflate(R.layout.activity_hot_circle_pay, null, false));
  }
}
