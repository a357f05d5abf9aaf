/*
 * Models one item of a news or video list as twenty string fields. The same object is built from
 * JSON by Gson and passed between Android components as a Parcelable. like_num, userIsLike,
 * message_status and message_id are var, so they can be changed after the object is built. The
 * parcel layout is purely positional, shared by writeToParcel and createFromParcel.
 */
package com.elsanex.toyo.function.tuqu.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON keys viewnum and not_share to viewnumber and notShare. Every other property
 * is matched by its own name, so renaming a property changes which key it reads.
 */
data class NewsBean(

        val vid: String,
        val  title :String,
        val  cid :String,
        val   duration:String,
        val   sort :String,
        val  time :String,
        @SerializedName("viewnum")
        val viewnumber :String,
        var like_num :String,
        var userIsLike :String,
        val   comment_num :String,
        val   poster :String?,
        val   template:String?,
        val   url:String,
        val    share_url :String,
        val   share_title :String,
        val   share_img :String,
        val   share_content :String,
        var message_status: String?,
        var message_id:String?,
        @SerializedName("not_share")
        val notShare:String?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all twenty fields in constructor order. The nullable ones (poster, template,
     * message_status, message_id and notShare) go in as they are, because writeString accepts
     * null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vid)
        out.writeString(title)
        out.writeString(cid)
        out.writeString(duration)
        out.writeString(sort)
        out.writeString(time)
        out.writeString(viewnumber)
        out.writeString(like_num)
        out.writeString(userIsLike)
        out.writeString(comment_num)
        out.writeString(poster)
        out.writeString(template)
        out.writeString(url)
        out.writeString(share_url)
        out.writeString(share_title)
        out.writeString(share_img)
        out.writeString(share_content)
        out.writeString(message_status)
        out.writeString(message_id)
        out.writeString(notShare)
    }
    companion object CREATOR : Parcelable.Creator<NewsBean> {
        /**
         * Reads in the same order as writeToParcel. Only the five nullable properties take the raw
         * result; the rest use !!, so a null in any of those slots throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): NewsBean {
            return NewsBean(
                    vid = parcel.readString()!!,
                    title = parcel.readString()!!,
                    cid = parcel.readString()!!,
                    duration = parcel.readString()!!,
                    sort = parcel.readString()!!,
                    time = parcel.readString()!!,
                    viewnumber = parcel.readString()!!,
                    like_num = parcel.readString()!!,
                    userIsLike = parcel.readString()!!,
                    comment_num = parcel.readString()!!,
                    poster = parcel.readString(),
                    template = parcel.readString(),
                    url = parcel.readString()!!,
                    share_url = parcel.readString()!!,
                    share_title = parcel.readString()!!,
                    share_img = parcel.readString()!!,
                    share_content = parcel.readString()!!,
                    message_status = parcel.readString(),
                    message_id = parcel.readString(),
                    notShare = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NewsBean?> {
            return arrayOfNulls(size)
        }
    }
}
