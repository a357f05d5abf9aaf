// Stand-in for the Umeng share SDK (com.umeng.socialize, share-core): the platforms one can share to or
// sign in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA }
