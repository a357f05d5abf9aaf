/*
 * Carries a finished workout's summary values, all as strings, and lets them travel through
 * Android Parcels. writeToParcel writes the nine fields in declaration order, and CREATOR reads
 * them back in that same order, so the two sequences must stay aligned.
 */
package com.elsanex.toyo.function.sport.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to an empty string, so an instance can be built with only some values set.
 */
data class SportFinishedData(
        var distance: String = "",
        var altitude: String = "",
        var startTime: String = "",
        var pace: String = "",
        var duration: String = "",
        var energy: String = "",
        var speed: String = "",
        var maxSpeed: String = "",
        var stride: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(distance)
        parcel.writeString(altitude)
        parcel.writeString(startTime)
        parcel.writeString(pace)
        parcel.writeString(duration)
        parcel.writeString(energy)
        parcel.writeString(speed)
        parcel.writeString(maxSpeed)
        parcel.writeString(stride)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SportFinishedData> {
        override fun createFromParcel(parcel: Parcel): SportFinishedData {
            // Arguments are positional: the nth readString fills the nth constructor parameter.
            // The !! throws on a null string, which writeToParcel never writes because every field
            // is non-null.
            return SportFinishedData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SportFinishedData?> {
            return arrayOfNulls(size)
        }
    }


}
