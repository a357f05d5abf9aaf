/*
 * Passes a progress dialog and its show and cancelable flags straight to ProgressDialogCallBack
 * and gives onSuccess an empty body, so a subclass overrides only what it uses.
 */
package me.valmetor.base.http.callback;

import androidx.annotation.Keep;

import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.callback.ProgressDialogCallBack;

@Keep
public class EasyProgressCallBack<T> extends ProgressDialogCallBack<T> {
    public EasyProgressCallBack(IProgressDialog progressDialog) {
        super(progressDialog);
    }

    public EasyProgressCallBack(IProgressDialog progressDialog, boolean showLoadDialog, boolean cancelable) {
        super(progressDialog, showLoadDialog, cancelable);
    }

    @Override
    public void onSuccess(T t) {

    }
}
