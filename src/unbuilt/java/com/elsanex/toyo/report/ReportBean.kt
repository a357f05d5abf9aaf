/*
 * Parcelable report target carried through intent extras and fragment arguments.
 */
package com.elsanex.toyo.report

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReportBean(
    val reportLocation: String,
    val tid: String,
    val tuid: String
) : Parcelable
