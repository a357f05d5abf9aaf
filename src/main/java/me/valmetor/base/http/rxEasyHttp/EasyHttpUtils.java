package me.valmetor.base.http.rxEasyHttp;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sets up RxEasyHttp for the app and offers the small helpers around it.
 */
public final class EasyHttpUtils {
    /** The system property that points the app at another backend; unset, the code's own URLs apply. */
    public static final String BACKEND_URL_PROPERTY = "toyo.backend.url";

    /** The path of the code's own full backend URLs: .../appapi/index.php/VERSION/ROUTE. */
    private static final Pattern BACKEND_PATH = Pattern.compile(".*/appapi/index\\.php/[^/]+/(.*)");

    private EasyHttpUtils() {
    }

    /** The backend URL: the "toyo.backend.url" system property when set, otherwise defaultUrl. */
    public static String backendUrl(String defaultUrl) {
        return System.getProperty(BACKEND_URL_PROPERTY, defaultUrl);
    }

    /**
     * The file store's base URL: with the backend setting, that address's scheme, host and port at
     * /storage/ (where the backend stand-in keeps uploads); otherwise defaultUrl.
     */
    public static String storageUrl(String defaultUrl) {
        String override = System.getProperty(BACKEND_URL_PROPERTY);
        return override == null ? defaultUrl : HttpUrl.get(override).resolve("/storage/").toString();
    }

    public static void init(Application app, boolean isDebug, String baseUrl) {
        EasyHttp.init(app);
        EasyHttp.getInstance()
                .debug("EasyHttp", isDebug)
                .setBaseUrl(backendUrl(baseUrl))
                .addInterceptor(new CustomSignInterceptor());
        String override = System.getProperty(BACKEND_URL_PROPERTY);
        if (override != null) {
            EasyHttp.getInstance().addInterceptor(toBackend(HttpUrl.get(override)));
        }
    }

    /** Sends the code's full backend URLs (other hosts, same route layout) to the given backend. */
    private static Interceptor toBackend(HttpUrl backend) {
        return chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            Matcher m = BACKEND_PATH.matcher(url.encodedPath());
            if (!url.host().equals(backend.host()) && m.matches()) {
                HttpUrl moved = backend.newBuilder(m.group(1)).encodedQuery(url.encodedQuery()).build();
                request = request.newBuilder().url(moved).build();
            }
            return chain.proceed(request);
        };
    }

    public static HttpParams getParamsFromMap(Map<String, String> map) {
        HttpParams params = new HttpParams();
        for (Map.Entry<String, String> e : map.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        return params;
    }

    public static IProgressDialog getProgressDialog(Context context) {
        return getProgressDialog(context, 0);
    }

    /** A dialog with a spinner, on a window of the given colour (0 keeps the theme's). */
    public static IProgressDialog getProgressDialog(Context context, int backgroundColorRes) {
        return () -> {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            if (backgroundColorRes != 0 && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(backgroundColorRes);
            }
            return dialog;
        };
    }

    public static Observable<String> doGet(String url, Map<String, String> params) {
        return EasyHttp.get(url).params(getParamsFromMap(params)).execute(String.class);
    }

    public static Observable<String> doPost(String url, Map<String, String> params) {
        return EasyHttp.post(url).params(getParamsFromMap(params)).execute(String.class);
    }
}
