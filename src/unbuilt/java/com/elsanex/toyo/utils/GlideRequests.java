/*
 * Subclass of Glide's RequestManager whose request-starting methods return GlideRequest or
 * GlideRequests instead of the base types, so callers can chain the app's typed builder. Each
 * override delegates to super and casts or narrows the result without adding logic. as is
 * overridden to construct GlideRequest, and the casts depend on the base builders being of that
 * type. The protected c makes sure options passed through it are GlideOptions before they reach
 * super.
 */
package com.elsanex.toyo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.umeng.pro.hn;
import com.umeng.pro.io_2;
import com.umeng.pro.jo;
import com.umeng.pro.lm;
import com.umeng.pro.mn;

import java.io.File;
import java.net.URL;

/**
 * RequestManager that hands out the app's GlideRequest builders.
 */
public class GlideRequests extends RequestManager {

    /**
     * Passes all four arguments straight to RequestManager; this class keeps no state of its own.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull hn lifecycle,
                         @NonNull mn treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        // Like every load overload here, it differs only in model type and returns super's builder
        // cast to GlideRequest<Drawable>. The cast is unchecked, so a builder of another class
        // would fail with ClassCastException.
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> b(@Nullable Object file) {
        // Casts super's result to GlideRequest<File>, so callers get a File-typed builder for the
        // given object.
        return (GlideRequest<File>) super.b(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> a(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.a(model);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Still marked @Deprecated here and otherwise the same cast as the other load overloads.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> d() {
        return (GlideRequest<File>) super.d();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> c() {
        return (GlideRequest<Drawable>) super.c();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> b() {
        // Casts super's result to GlideRequest<Bitmap>.
        return (GlideRequest<Bitmap>) super.b();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<lm> e() {
        // Casts super's result to GlideRequest<lm>, keeping the type parameter from the overridden
        // signature.
        return (GlideRequest<lm>) super.e();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> f() {
        return (GlideRequest<File>) super.f();
    }

    // Plain options are wrapped so that requests keep the app's GlideOptions type
    @SuppressWarnings("unchecked")
    @Override
    protected void c(@NonNull jo toSet) {
        // Options already of type GlideOptions pass through unchanged. Any other jo is passed to a
        // on a new GlideOptions, and that result goes to super.
        if (toSet instanceof GlideOptions) {
            super.c(toSet);
        } else {
            super.c(new GlideOptions().a(toSet));
        }
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds a new GlideRequest for resourceClass with this manager, passing the inherited a
        // and b unchanged.
        return new GlideRequest<ResourceType>(a, this, resourceClass, b);
    }

    @Override
    @NonNull
    public GlideRequests a(io_2<Object> listener) {
        // Narrows the return type to GlideRequests so the call can be chained with this class's
        // typed methods; super does the work.
        return (GlideRequests) super.a(listener);
    }

    @Override
    @NonNull
    public synchronized GlideRequests b(
            @NonNull jo requestOptions) {
        // Synchronized on this manager and narrowed to GlideRequests; the options go to super
        // unchanged.
        return (GlideRequests) super.b(requestOptions);
    }

    @Override
    @NonNull
    public synchronized GlideRequests a(
            @NonNull jo requestOptions) {
        // Same narrowing as the overload above, for super.a with the given options.
        return (GlideRequests) super.a(requestOptions);
    }
}
