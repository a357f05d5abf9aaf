/*
 * Holds a name, a type and an optional park_id, and writes them to a Parcel in that order. The
 * Creator reads them back in the same order, asserting that the first two are non-null. CircleData
 * uses this format for each item in its menu list.
 */
package me.valmetor.base.net.bean

import android.os.Parcel
import android.os.Parcelable

data class CircleMenu(var name: String,
                      var type: String,
                      var park_id: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(park_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CircleMenu> {
        override fun createFromParcel(parcel: Parcel): CircleMenu {
            return CircleMenu(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<CircleMenu?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CircleMenu> = Creator()
    }
}
