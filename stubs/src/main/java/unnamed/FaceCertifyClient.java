// Stand-in for the face-verification SDK client (a vendor's cloud face check, which the registry
// does not serve; the app reaches it through this client): it keeps the request the app built and,
// with no camera or vendor service here, runs the face check as a plain hand-back. startVerify
// calls the app's callback once; whether the person passed is the app's server's to say (the app
// asks it with the order number), and nothing here marks anyone verified.
package unnamed;

import android.app.Activity;

public final class FaceCertifyClient {

    /** Called once the face check has finished; the caller then asks its server for the result. */
    public interface OnVerifyFinished {
        void onFinished();
    }

    /** What the face check needs, as the app's server handed it out for one order. */
    public static final class Request {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final String licence;

        Request(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                String sign, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.licence = licence;
        }
    }

    public static final class Builder {
        public FaceCertifyClient build() {
            return new FaceCertifyClient();
        }
    }

    private FaceCertifyClient() {
    }

    public Request buildRequest(String faceId, String orderNo, String appId, String version, String nonce,
                                String userId, String sign, String licence) {
        return new Request(faceId, orderNo, appId, version, nonce, userId, sign, licence);
    }

    public void startVerify(Activity activity, Request request, OnVerifyFinished onFinished) {
        onFinished.onFinished();
    }
}
