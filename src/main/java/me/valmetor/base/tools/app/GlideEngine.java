/*
 * Loads images into views for the picture library's ImageEngine interface using Glide, with one
 * shared instance handed out by createGlideEngine. Each method builds a Glide request from the
 * given context and URL and differs only in sizing, transition and target: GIFs, small rounded
 * folder thumbnails, cross-faded grid cells, full images, and full images that switch to a
 * zoomable subsampling view when the bitmap's proportions count as a long image. The engine keeps
 * no state besides the singleton reference, so calls can come in any order.
 */
package me.valmetor.base.tools.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * @description 图片加载引擎
 */
public class GlideEngine implements ImageEngine {

    private GlideEngine() {
    }

    private static GlideEngine instance;
    /**
     * Checks instance once without the lock and again inside it, so only first-use callers pay for
     * synchronization and at most one engine is built when several threads race.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * asGif forces GIF decoding, so the view gets an animated drawable rather than a single frame.
     */
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }


    @Override
    public void loadFolderImage(final Context context, String url, final ImageView imageView) {
          // Targets 180x180 with center-crop, and sizeMultiplier(0.5f) halves that target, so the
          // thumbnail is decoded at about 90x90 pixels.
          RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                  .asBitmap()
                  .load(url).override(180,180)
                  .centerCrop()
                  .sizeMultiplier(0.5f);

            requestBuilder.apply(new RequestOptions()
                    .placeholder(me.valmetor.base.R.drawable.picture_image_placeholder))
                    .into(new BitmapImageViewTarget(imageView) {
                        // Wraps the bitmap in a RoundedBitmapDrawable instead of setting it
                        // directly, giving the folder cover 8-pixel rounded corners.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable roundedDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedDrawable.setCornerRadius(8);
                            imageView.setImageDrawable(roundedDrawable);
                        }
                    });
    }

    @Override
    public void loadGridImage(final Context context, String url, final ImageView imageView) {
        // setCrossFadeEnabled(true) makes the placeholder fade out while the image fades in,
        // rather than the image fading in on top of it.
        DrawableCrossFadeFactory parameters = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true).build();

           // Grid cells decode at 200x200 center-cropped and show the shared placeholder while
           // loading.
           RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(url)
                    .override(200, 200)
                    .centerCrop();
            requestBuilder.apply(new RequestOptions()
                    .placeholder(me.valmetor.base.R.drawable.picture_image_placeholder))
                    .transition(DrawableTransitionOptions.with(parameters))
                    .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView) {
        // Same cross-fade as grid images but with no override, crop or placeholder, so Glide sizes
        // the image from the ImageView itself.
        DrawableCrossFadeFactory parameters = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.with(parameters))
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Loads as a Bitmap rather than a Drawable so setResource can read pixel width and height
        // and pick one of the two views.
        Glide.with(context).asBitmap()
                .load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            // Hides the loading indicator on failure too, so a failed load does not leave it
            // showing; the callback may be null and is checked in each hook.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null){
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null){
                    callback.onShowLoading();
                }
            }

            // Hides the loading indicator before the null check, so it goes away even when no
            // bitmap arrives.
            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null){
                    callback.onHideLoading();
                }
                if (resource != null){
                    // MediaUtils.isLongImg judges the shape from width and height, and exactly one
                    // of the two views is then made visible.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE :View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE :View.VISIBLE);
                    // 加载长图
                    if (eqLongImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        // Double-tap zoom animates for 100 ms, and center-crop as the minimum
                        // scale keeps the long image covering the whole view.
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        // The explicit starting state uses source point (0, 0) with no rotation.
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });

    }

    /**
     * Same long-image switching as the callback overload, without loading events; it is not part
     * of ImageEngine, so only direct callers reach it. A null bitmap leaves both views unchanged.
     */
    public void loadImage(final Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView) {
        Glide.with(context).asBitmap()
                .load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null){
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE :View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE :View.VISIBLE);
                    // 加载长图
                    if (eqLongImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        // 普通图片
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

}
