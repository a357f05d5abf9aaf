/*
 * Holds one whiteboard server address per nullable mutable field, each null until set; @Keep stops
 * code shrinking from removing or renaming them.
 */
package com.netease.yunxin.kit.roomkit.api.model

import androidx.annotation.Keep

/** Private-deployment addresses of the whiteboard service. */
@Keep
class NEWhiteboardServerConfig {
    var webServer: String? = null
    var roomServer: String? = null
    var sdkLogNosServer: String? = null
    var dataReportServer: String? = null
    var directNosServer: String? = null
    var mediaUploadServer: String? = null
    var docTransServer: String? = null
    var fontDownloadServer: String? = null
}
