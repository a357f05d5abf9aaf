/*
 * Wraps PictureSelector in static entry points that open the gallery or camera with fixed presets
 * and then read the chosen media back. Image pickers start with request code
 * PictureConfig.CHOOSE_REQUEST and video pickers with VIDEO_REQUEST_CODE. The host must pass its
 * onActivityResult arguments to handleImageResult or handleVideoResult, whose code must match, and
 * each handler turns the selection into a BaseMessage for a callback. getBestPath and getFileName
 * then choose which of a LocalMedia's stored paths to use, and clearPictureCache removes the
 * selector's cached files. Every picker uses the same theme, and all but openAdvancedImagePicker
 * also lock portrait and set the shared image engine.
 */
package com.elsanex.toyo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.elsanex.toyo.R;

import java.io.File;
import java.util.List;

import me.valmetor.base.base.BaseCommonCallback;
import me.valmetor.base.base.BaseMessage;
import me.valmetor.base.tools.app.LogUtil;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

/**
 * The pickers lock portrait through setRequestedOrientation, which is what this lint suppression
 * covers.
 */
@SuppressLint("SourceLockedOrientationActivity")
@SuppressWarnings({"unused"})
public class PictureUtils {

    // Request code for the two video pickers, and the only code handleVideoResult reacts to, so
    // the start and the handler change together. Image pickers use PictureConfig.CHOOSE_REQUEST
    // instead.
    public static final int VIDEO_REQUEST_CODE = 189;
    // Multi-select of up to 9 images, with GIFs, camera, preview and compression on. Passing the
    // current picks as selectedData makes them open as already selected.
    public static void selectMultipleImages(Activity activity, List<LocalMedia> selectedData) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .selectionMedia(selectedData)
                .previewImage(true)
                .compress(true)
                .isCamera(true)
                .maxSelectNum(9)
                .isGif(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * 描述：单张图片选择，最小压缩大小 1024k
     */
    public static void selectSingleImageCrop(Activity activity) {
        // Picks one image, crops it and compresses it at quality 70. Images under the 1024 minimum
        // are left uncompressed. The result arrives under CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .selectionMode(PictureConfig.SINGLE)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .enableCrop(true)
                .compress(true)
                .cropCompressQuality(70)
                .minimumCompressSize(1024)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    // Single-image picker (minimum and maximum 1) with free-style crop starting at 9:16, a
    // circular dimmed layer, crop frame and grid, rotate and scale gestures, camera shots written
    // under /CustomPath, and a 2048 minimum compress size. Unlike the other pickers it sets no
    // image engine and no portrait lock.
    public static void openAdvancedImagePicker(Activity activity) {
        PictureSelector
                .create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(9, 16)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(70)
                .minimumCompressSize(2048)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoQuality(1)
                .videoMaxSecond(60)
                .videoMinSecond(30)
                .recordVideoSecond(30)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    // Acts only on VIDEO_REQUEST_CODE with RESULT_OK. Any other code, a cancel or a failure
    // returns without touching call, so the caller gets no notice of those cases.
    public static void handleVideoResult(int requestCode,int resultCode,Intent data,BaseCommonCallback<BaseMessage<List<LocalMedia>>> call){
        switch (requestCode) {
            case VIDEO_REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // 视频选择结果回调
                BaseMessage<List<LocalMedia>> message = new BaseMessage<>();
                // The list read from data becomes message.obj, and that is all the callback
                // receives.
                message.obj = PictureSelector.obtainMultipleResult(data);
                call.onSuccess(message);
                break;
        }
    }


    // Chooses one path in fixed priority. A GIF always uses its real path and skips any compressed
    // or cropped copy. Otherwise the order is the compress path, then the cut path, then the
    // Android Q path if it is non-empty, and finally the real path. Example: a JPEG that was both
    // cropped and compressed yields the compress path, and a plain one with an empty Android Q
    // path yields the real path.
    public static String getBestPath(LocalMedia element){
        // Logs the compress, cut and original paths before choosing.
        LogUtil.INSTANCE.i("getCutPath ="+element.getCompressPath());
        LogUtil.INSTANCE.i("getCutPath ="+element.getCutPath());
        LogUtil.INSTANCE.i("getMPpath ="+element.getPath());
        return PictureMimeType.isGif(element.getMimeType()) ? element.getRealPath()
                    :element.isCompressed() ? element.getCompressPath()
                    : element.isCut() ? element.getCutPath()
                    : !TextUtils.isEmpty(element.getAndroidQToPath()) ? element.getAndroidQToPath()
                    : element.getRealPath();

    }


    // Up to maxNumbers images, with GIFs excluded.
    public static void selectImagesWithLimit(Activity activity,List<LocalMedia> selectedData, int maxNumbers) {
        // Same preset as selectMultipleImages except that the cap comes from maxNumbers, passed as
        // is to maxSelectNum.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .selectionMedia(selectedData)
                .previewImage(true)
                .compress(true)
                .isCamera(true)
                .maxSelectNum(maxNumbers)
                .isGif(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    public static void selectVideos(Activity activity,List<LocalMedia> selectedData){
        // Picks a single video from clips of 1 to 300 seconds (5 * 60), with in-app recording
        // capped at 10 seconds. The result comes back under VIDEO_REQUEST_CODE, so it must go to
        // handleVideoResult, not handleImageResult.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .selectionMedia(selectedData)
                .previewVideo(true)
                .videoQuality(1)
                .videoMaxSecond(5 * 60)
                .videoMinSecond(1)
                .recordVideoSecond(10)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(VIDEO_REQUEST_CODE);
    }
    // Picks one still image with a 1:1 aspect ratio, scaling allowed, rotation off and GIFs
    // excluded. The result arrives under CHOOSE_REQUEST.
    public static void selectAvatarImage(Activity activity){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .previewImage(true)
                .compress(true)
                .isCamera(true)
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .isGif(false)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    // Same preset as selectAvatarImage except that isGif decides whether GIFs are listed. The
    // Boolean is unboxed for isGif, so passing null throws a NullPointerException.
    public static void selectSquareImage(Activity activity, Boolean isGif){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .previewImage(true)
                .compress(true)
                .isCamera(true)
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .isGif(isGif)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    // Fragment form of selectSquareImage. The request starts from fragment, so the result lands in
    // that fragment's onActivityResult, which must forward it to handleImageResult.
    public static void selectSquareImageFromFragment(Fragment fragment,Boolean isGif){
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .previewImage(true)
                .compress(true)
                .isCamera(true)
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .isGif(isGif)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 描述：多张图片选择后更新
     *
     * @param activity
     * @param maxCount
     */
    public static void selectImagesByCount(Activity activity, int maxCount) {
        // Multi-select of up to maxCount images, GIFs excluded. No preselected list is passed, so
        // each call starts from an empty selection.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .previewImage(true)
                .compress(true)
                .isCamera(true)
                .maxSelectNum(maxCount)
                .withAspectRatio(1, 1)
                .isGif(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


    // Fragment form of selectImagesByCount that also sets crop compress quality to 90.
    public static void selectImagesByCountFromFragment(Fragment fragment, int maxCount) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .previewImage(true)
                .compress(true)
                .isCamera(true)
                .maxSelectNum(maxCount)
                .withAspectRatio(1, 1)
                .isGif(false)
                .cropCompressQuality(90)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    public static void previewImages(Activity activity,int position,List<LocalMedia> selectedData){
        // Opens the full-screen preview over selectedData, starting at index position.
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style) // xml设置主题
                .openExternalPreview(position, selectedData);
    }
    public static void previewExternalMedia(Activity activity,String url){
        // Hands url to the selector's external video player; nothing is returned.
        PictureSelector.create(activity).externalPictureVideo(url);
    }

    public static void clearPictureCache(Context context){
        // Deletes the selector's cache directory files for every media type (ofAll).
        PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofAll());
    }

    // Counterpart of handleVideoResult for CHOOSE_REQUEST, the code every image picker here uses.
    // Results other than RESULT_OK are dropped without calling imageResultInf.
    public static void handleImageResult(int requestCode,int resultCode,Intent data,BaseCommonCallback<BaseMessage<List<LocalMedia>>> imageResultInf){
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // 图片选择结果回调
                BaseMessage<List<LocalMedia>> message = new BaseMessage<>();
                message.obj = PictureSelector.obtainMultipleResult(data);
                imageResultInf.onSuccess(message);
                break;
        }
    }


    /**
     * 获取图片名称
     */
    public static String getFileName(LocalMedia result){
        // Returns only the last path segment of the compress path, else the cut path, else
        // getPath. Unlike getBestPath it has no GIF or Android Q branch. Example: a compressed
        // image at /cache/a1.jpg yields a1.jpg.
        String sub_path;
        if (result.isCompressed()) {
            sub_path = new File(result.getCompressPath()).getName();
        } else if (result.isCut()) {
            sub_path = new File(result.getCutPath()).getName();

        } else {
            sub_path = new File(result.getPath()).getName();
        }
        return sub_path;
    }

    /**
     * 描述：从 Fragment 选择单个视频
     *
     * @param fragment
     */
    public static void selectVideosFromFragment(Fragment fragment, List<LocalMedia> selectedData) {
        // Same video preset as selectVideos, started from fragment. The fragment must forward its
        // result to handleVideoResult because the request code is VIDEO_REQUEST_CODE.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(ImageEngineFactory.getImageEngine())
                .selectionMedia(selectedData)
                .previewVideo(true)
                .videoQuality(1)
                .videoMaxSecond(5 * 60)
                .videoMinSecond(1)
                .recordVideoSecond(10)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(VIDEO_REQUEST_CODE);

    }
}
