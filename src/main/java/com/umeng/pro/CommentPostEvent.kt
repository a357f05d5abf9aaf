package com.umeng.pro

/**
 * Posted by CommentDialogFragment on "comment_post" when the user commits a comment: the text
 * and, when a picture (16) or video (17) was picked, its media type.
 */
data class CommentPostEvent(val content: String, val mediaType: Int? = null)
