// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the kit's shared progress dialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogMaker {
    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }
}
