package me.valmetor.base.http.callback;

import androidx.annotation.Keep;

import com.umeng.pro.LoadingDialog2;
import com.umeng.pro.ProgressCallBack;

@Keep
public class EasyProgressCallBack<T> extends ProgressCallBack<T> {
    public EasyProgressCallBack(LoadingDialog2 progressDialog) {
        super(progressDialog);
    }

    public EasyProgressCallBack(LoadingDialog2 loadingDialog2, boolean showLoadDialog, boolean cancelable) {
        super(loadingDialog2, showLoadDialog, cancelable);
    }

    /**
     * The empty body makes success a no-op. Subclasses override it to handle the result.
     */
    @Override
    public void onSuccess(T t) {

    }
}
