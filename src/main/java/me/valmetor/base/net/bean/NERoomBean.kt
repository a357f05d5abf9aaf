/*
 * Holds one live room's data as parsed from JSON and lets it be passed between Android components
 * as a Parcelable. @SerializedName maps the JSON keys record, message_status and message_id onto
 * differently named properties. writeToParcel and the CREATOR companion work as a pair: one writes
 * every property in constructor order, and the other rebuilds the object by reading that same
 * sequence by position, so the two must always change together.
 */
package me.valmetor.base.net.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Only msgStatus and msgId are nullable and have defaults. Every other String is non-null, and
 * createFromParcel asserts each of those reads with !!.
 */
data class NERoomBean(
    /** 申请连线人数 */
    var apply: Int,
    /** 申请顺序 0表示未申请 */
    val apply_num: String,
    /** 开播地址 */
    val city: String,
    /** 房间id */
    val id: String,
    /** 主题 */
    val name: String,
    /** 房主ID */
    val owner_id: String,
    /** 直播封面地址 */
    val poster: String,
    /** 录制archive id */
    val room_archive_id: String,
    /** 0直播状态未开始 1未开始 2直播中 3直播结束 4转点播处理中 5转点播成功 6转点播失败 */
    val status: Int,
    /** 开播时间 */
    val time: String,
    /** 房间地址 */
    val url: String,
    /** 观看数 */
    val viewnum: String,
    /** 频道id */
    val room_uuid: String,
    /** 公告 */
    val announcement: String,
    /** 多人连线是否开启录制 0关闭 1开启 */
    @SerializedName("record") val isRecord: Int,
    /** 聊天室涛声图片 */
    val entrance_cover: String,
    /**主播头像*/
    val icon: String,
    /**主播名称*/
    val username: String,
    /**房间模式*/
    val guest_mode: Int,
    /** 回放消息状态 0关闭 1开启*/
    @SerializedName("message_status") var msgStatus: String? = "1",
    /** msg_id  */
    @SerializedName("message_id") val msgId: String? = ""
) : Parcelable {

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 21 values. The ints sit at positions 1, 9, 15 and 19 (apply, status, isRecord,
     * guest_mode) and must be read back with readInt at those same positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(apply)
            writeString(apply_num)
            writeString(city)
            writeString(id)
            writeString(name)
            writeString(owner_id)
            writeString(poster)
            writeString(room_archive_id)
            writeInt(status)
            writeString(time)
            writeString(url)
            writeString(viewnum)
            writeString(room_uuid)
            writeString(announcement)
            writeInt(isRecord)
            writeString(entrance_cover)
            writeString(icon)
            writeString(username)
            writeInt(guest_mode)
            // The two nullable strings come last. A null value round-trips as null because their
            // reads skip the !! assertion.
            writeString(msgStatus)
            writeString(msgId)
        }
    }

    companion object CREATOR : Parcelable.Creator<NERoomBean> {
        override fun createFromParcel(parcel: Parcel): NERoomBean {
            // Read in the same order as writeToParcel writes
            return NERoomBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Lets Parcel build typed arrays of this bean, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<NERoomBean?> {
            return arrayOfNulls(size)
        }
    }

}
