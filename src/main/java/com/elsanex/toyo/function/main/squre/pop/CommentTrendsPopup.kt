package com.elsanex.toyo.function.main.squre.pop

import android.content.Context

import razerdp.basepopup.BasePopupWindow

/**
 * 描述：评论，更多的帖子正文下面的
 */
class CommentTrendsPopup(context: Context?, w: Int, h: Int) : BasePopupWindow(context, w, h) {

}
