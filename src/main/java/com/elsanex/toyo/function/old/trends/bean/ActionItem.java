/*
 * Pairs a title with an optional icon for a menu-style entry; the constructors that take resource
 * ids resolve them through the given Context once, at construction.
 */
package com.elsanex.toyo.function.old.trends.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {

    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Drawable drawable, CharSequence title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }

    public void setItemTv(CharSequence title){
        this.mTitle = title;
    }

    public ActionItem(CharSequence title) {
        // Icon-less entries keep a null drawable, so code drawing the icon must check for it.
        this.mDrawable = null;
        this.mTitle = title;
    }
    public ActionItem(Context context, int titleId, int drawableId) {
        this.mTitle = context.getResources().getText(titleId);
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    /**
     * 类的构造函数
     * @param context
     * @param title
     * @param drawableId
     */
    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }
}
