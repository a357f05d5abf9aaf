// Stand-in for the app's WeChat Pay / Alipay wrapper (me.valmetor.base.business.pay.JPay), which
// hands a server-issued order to the WeChat or Alipay SDK and reports the outcome. Neither payment
// SDK (nor a payment provider) is here, so no payment can be completed: every order is answered
// as failed, and the app's purchase checks stay in force.
package me.valmetor.base.business.pay;

import android.content.Context;

public final class JPay {

    /** The error code a payment gets when no payment provider is reachable. */
    public static final int PAY_UNAVAILABLE = -1;

    /** The outcome of one payment, as the WeChat/Alipay SDKs report it. */
    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }

    private JPay() {
    }

    /** The wrapper for the screen that starts a payment (the spelling is the app's). */
    public static JPay getIntance(Context context) {
        return new JPay();
    }

    /** A WeChat Pay order (fields of the server's unified order): answered as failed. */
    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String sign, JPayListener listener) {
        listener.onPayError(PAY_UNAVAILABLE, "微信支付不可用");
    }

    /** An Alipay order string: answered as failed. */
    public void toAliPay(String orderInfo, JPayListener listener) {
        listener.onPayError(PAY_UNAVAILABLE, "支付宝支付不可用");
    }
}
