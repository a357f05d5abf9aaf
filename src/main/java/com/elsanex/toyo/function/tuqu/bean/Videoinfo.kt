package com.elsanex.toyo.function.tuqu.bean

import android.os.Parcel
import android.os.Parcelable
import unnamed.AutoParcel

@AutoParcel
data class Videoinfo(val img_size: ImgSize, val videoImg: String, val videoUrl: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel: img_size fields inline first, then videoImg, then
     * videoUrl.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        img_size.writeToParcel(out,i)
        out.writeString(videoImg)
        out.writeString(videoUrl)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Videoinfo> = object : Parcelable.Creator<Videoinfo> {
            // The reads mirror writeToParcel's order; the non-null properties mean both strings
            // were written.
            override fun createFromParcel(`in`: Parcel): Videoinfo {
                return Videoinfo(
                    ImgSize.CREATOR.createFromParcel(`in`),
                    `in`.readString()!!,
                    `in`.readString()!!
                )
            }

            override fun newArray(size : Int) : Array<Videoinfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
