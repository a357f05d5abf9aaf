/*
 * A plain mutable holder: every address starts null and is set one by one, and a WhiteboardConfig
 * may carry one or none.
 */
package com.netease.yunxin.kit.roomkit.impl.whiteboard.config

/** Private-deployment addresses passed to the whiteboard page. */
class NEWbPrivateConf {
    var roomServerAddr: String? = null
    var sdkLogNosAddr: String? = null
    var dataReportAddr: String? = null
    var directNosAddr: String? = null
    var mediaUploadAddr: String? = null
    var docTransAddr: String? = null
    var fontDownloadUrl: String? = null
}
