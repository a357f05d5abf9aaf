/*
 * Carries a report's location and two ids between screens as a Parcelable. The Parcel constructor
 * must read the three strings in the same order that writeToParcel writes them.
 */
package com.elsanex.toyo.function.report

import android.os.Parcel
import android.os.Parcelable

data class ReportBean(
    val reportLocation: String,
    val tid: String,
    val tuid: String
) : Parcelable {
    /**
     * Each !! throws if a null string is read. writeToParcel only writes the non-null properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reportLocation)
        parcel.writeString(tid)
        parcel.writeString(tuid)
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportBean> {
        override fun createFromParcel(parcel: Parcel): ReportBean {
            return ReportBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportBean?> {
            return arrayOfNulls(size)
        }
    }
}
