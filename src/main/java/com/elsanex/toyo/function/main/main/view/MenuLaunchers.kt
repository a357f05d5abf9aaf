package com.elsanex.toyo.function.main.main.view

import android.content.Context
import android.content.Intent
import com.elsanex.toyo.function.main.main.view.circle.CircleListActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleParkDetailActivity
import com.elsanex.toyo.function.main.main.view.circle.LoverRoadActivity
import com.elsanex.toyo.function.main.squre.view.SquareActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleActivity

/*
 * The forms in which the more-function menus (MoreFuncMenuActivity, MoreMenuActivity) open other
 * screens: the menu entry's name as the screen's title, and the circle it was opened from.
 */

/** A park's detail, or its lovers' road (LoverRoadActivity) when [loversRoad]; the screen reads "parkId". */
fun CircleParkDetailActivity.Companion.start(context: Context, parkId: String?, title: String?, loversRoad: Boolean) {
    val screen = if (loversRoad) LoverRoadActivity::class.java else CircleParkDetailActivity::class.java
    context.startActivity(Intent(context, screen).putExtra("parkId", parkId).putExtra("title", title))
}

fun SquareActivity.Companion.start(context: Context, title: String?, cid: String? = null) {
    context.startActivity(Intent(context, SquareActivity::class.java).putExtra("title", title).putExtra("cid", cid))
}

fun CircleListActivity.Companion.start(context: Context, type: String, title: String?, cid: String?, countyControl: Int = 0) {
    context.startActivity(Intent(context, CircleListActivity::class.java).putExtra("type", type)
        .putExtra("title", title).putExtra("cid", cid).putExtra("countyControl", countyControl))
}

fun PersonalCircleActivity.Companion.start(context: Context, title: String?, cid: String?, illustrating: String? = null) {
    context.startActivity(Intent(context, PersonalCircleActivity::class.java).putExtra("title", title)
        .putExtra("cid", cid).putExtra("illustrating", illustrating))
}
