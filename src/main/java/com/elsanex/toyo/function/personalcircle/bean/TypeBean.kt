/*
 * Selectable category item whose name comes from JSON key type_name.
 */
package com.elsanex.toyo.function.personalcircle.bean

import com.google.gson.annotations.SerializedName

data class TypeBean(
    @SerializedName("type_name")
    var name: String,
    var type_id: String,
    var selected : Boolean
)
