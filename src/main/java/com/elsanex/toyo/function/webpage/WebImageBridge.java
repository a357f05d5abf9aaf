/*
 * Exposes two methods to a WebView's JavaScript, and both open ImagePagerActivity. openImage shows
 * only the tapped image, while openImageP shows the list given at construction, starting at the
 * tapped image.
 */
package com.elsanex.toyo.function.webpage;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.elsanex.toyo.common.view.ImagePagerActivity;

import java.util.ArrayList;

public class WebImageBridge {

    private Context context;

    private ArrayList<String> imageUrls;

    public WebImageBridge(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(final String img) {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(img);
        ImagePagerActivity.start(this.context, urls, 0);
    }

    @JavascriptInterface
    public void openImageP(final String img) {
        if (imageUrls != null) {
            // If img is not in the list, indexOf returns -1 and that index is passed on unchanged.
            // A null list opens nothing.
            int index = imageUrls.indexOf(img);
            ImagePagerActivity.start(this.context, imageUrls, index);
        }
    }
}
