/*
 * Reports the host app's package id, label and version name as event properties. They are read
 * from the package manager once, on first request, and the same map is returned afterwards. A
 * missing version name becomes an empty string.
 */
package com.netease.yunxin.kit.corekit.report

import com.netease.yunxin.kit.common.utils.XKitUtils

object ApplicationInfoProvider : EventPropertyProvider {

    private val applicationInfo: Map<String, Any> by lazy {
        val applicationContext = XKitUtils.getApplicationContext()
        val pkgName = applicationContext.packageName
        val packageManager = applicationContext.packageManager
        val packageInfo = packageManager.getPackageInfo(pkgName, 0)
        buildMap {
            put("packageId", pkgName)
            put("appName", applicationContext.applicationInfo.loadLabel(packageManager).toString())
            put("appVer", packageInfo.versionName.orEmpty())
        }
    }

    override fun provideProperties(): Map<String, Any?> = applicationInfo
}
