package com.elsanex.toyo.utils

import android.app.Activity
import com.luck.picture.lib.entity.LocalMedia

/**
 * The media pickers of the publish screens (video publish, travel notes), on top of PictureUtils:
 * each answers in onActivityResult.
 */
object ImagePickerUtils {

    /** One cover image (the video publish screen). */
    fun openImagePicker(activity: Activity) = PictureUtils.selectAvatarImage(activity)

    /** One video, keeping what was picked before. */
    fun openVideoPicker(activity: Activity, selected: List<LocalMedia>) = PictureUtils.selectVideos(activity, selected)

    /** One image, answered under PictureConfig.CHOOSE_REQUEST (the travel notes' cover and body). */
    fun pickImage(activity: Activity) = PictureUtils.selectAvatarImage(activity)

    /** The file of a picked item: its compressed or cropped copy where there is one. */
    fun getPath(media: LocalMedia): String = PictureUtils.getBestPath(media)
}
