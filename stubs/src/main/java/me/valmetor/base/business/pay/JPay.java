// Stand-in for the app's payment wrapper over WeChat Pay and Alipay (me.valmetor.base.business.pay.JPay,
// whose source and payment SDKs are not in the tree and not served). The payment apps are hosts we
// don't rebuild, so no payment can be made here: every payment answers "unpaid" through
// onPayError, with the order it was given left unpaid.
package me.valmetor.base.business.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class JPay {
    /** The payment app that would take the order is not on this device. */
    public static final int PAY_APP_UNAVAILABLE = -1;

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }

    private JPay() {
    }

    public static JPay getIntance(Activity activity) {
        return new JPay();
    }

    /** A WeChat Pay order, as the server signed it. */
    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String sign, JPayListener listener) {
        unpaid("微信", listener);
    }

    /** An Alipay order, as the server signed it. */
    public void toAliPay(String orderInfo, JPayListener listener) {
        unpaid("支付宝", listener);
    }

    private void unpaid(String app, JPayListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onPayError(PAY_APP_UNAVAILABLE, "未安装" + app + "，无法支付"));
    }
}
