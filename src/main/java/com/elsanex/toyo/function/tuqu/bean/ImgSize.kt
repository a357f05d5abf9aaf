/*
 * Carries an image's height and width as strings and makes the pair Parcelable. writeToParcel
 * writes height and then width, and createFromParcel reads them in that order, so swapping either
 * side would swap the dimensions.
 */
package com.elsanex.toyo.function.tuqu.bean

import android.os.Parcel
import android.os.Parcelable

data class ImgSize(
        val height:String,
        val width:String
):Parcelable {
    override fun describeContents(): Int {
        return 0    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(height)
        out.writeString(width)
    }
    companion object CREATOR : Parcelable.Creator<ImgSize> {
        override fun createFromParcel(parcel: Parcel): ImgSize {
            return ImgSize(
                    height = parcel.readString()!!,
                    width = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ImgSize?> {
            return arrayOfNulls(size)
        }
    }
}
