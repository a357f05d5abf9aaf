package com.umeng.pro

/**
 * Posted by CommentDialogFragment under "comment_post": the typed text and the attached media
 * type (16 picture, 17 video), or null for a text-only comment.
 */
class CommentPostEvent(val content: String, val mediaType: Int?)
