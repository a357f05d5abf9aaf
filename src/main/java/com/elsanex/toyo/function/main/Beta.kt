/*
 * Gson-mapped beta record: link, directions text and an optional numeric version.
 */
package com.elsanex.toyo.function.main

import com.google.gson.annotations.SerializedName

data class Beta(
    @SerializedName("beta_url")
    val url: String,
    @SerializedName("beta_directions")
    val directions: String,
    @SerializedName("version_name")
    val versionName:Int?
)
