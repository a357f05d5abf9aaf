/*
 * Holds one comment's display data as eight strings and makes it Parcelable. writeToParcel writes
 * the fields in constructor order, and the CREATOR companion reads them back in that same order.
 */
package com.elsanex.toyo.function.tuqu.bean

import android.os.Parcel
import android.os.Parcelable

data class HeadViewBean(
        val userName:String,
        val content:String,
        val praiseNum:String,
        val replyNum:String,
        val time:String,
        val isPraise:String,
        val avatar:String,
        val commentId:String
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel keeps no field names, so any added, removed or reordered write needs the same change
     * in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(content)
        out.writeString(praiseNum)
        out.writeString(replyNum)
        out.writeString(time)
        out.writeString(isPraise)
        out.writeString(avatar)
        out.writeString(commentId)
    }
    companion object CREATOR : Parcelable.Creator<HeadViewBean> {
        override fun createFromParcel(parcel: Parcel): HeadViewBean {
            // Every property is non-null, so a null read in any slot throws NullPointerException
            // here.
            return HeadViewBean(
                    userName = parcel.readString()!!,
                    content = parcel.readString()!!,
                    praiseNum = parcel.readString()!!,
                    replyNum = parcel.readString()!!,
                    time = parcel.readString()!!,
                    isPraise = parcel.readString()!!,
                    avatar = parcel.readString()!!,
                    commentId = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HeadViewBean?> {
            return arrayOfNulls(size)
        }
    }
}
