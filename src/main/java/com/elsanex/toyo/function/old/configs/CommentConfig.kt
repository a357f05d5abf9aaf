package com.elsanex.toyo.function.old.configs

/** The comment settings a moment's comment popup (com.umeng.pro CommentPopup) keeps with the moment; it reads none. */
class CommentConfig
