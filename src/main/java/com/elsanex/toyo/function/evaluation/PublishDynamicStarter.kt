package com.elsanex.toyo.function.evaluation

import com.elsanex.toyo.function.main.main.view.PublishDynamicDialogFragment
import me.valmetor.base.net.bean.CircleData

/**
 * The publish dialog for an evaluation card: the circle chosen in ValueSelectPopup ([cid]) with
 * the uploaded card ([imageUrl]) as the post's image; opened from the result screen, not the main
 * screen, so the status bar stays as it is.
 */
fun PublishDynamicDialogFragment.Companion.newInstance(cid: String, imageUrl: String): PublishDynamicDialogFragment =
        PublishDynamicDialogFragment(CircleData(cid = cid), false, imageUrl)
