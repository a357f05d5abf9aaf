/*
 * Gives each CallBack hook an empty body, so a subclass overrides only the hooks it needs; the
 * type parameter is named Object, which hides java.lang.Object inside the class.
 */
package me.valmetor.base.http.callback;

import androidx.annotation.Keep;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.callback.CallBack;

@Keep
public class EasyCallBack<Object> extends CallBack<Object> {

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(ApiException e) {
    }

    @Override
    public void onSuccess(Object o) {


    }
}
