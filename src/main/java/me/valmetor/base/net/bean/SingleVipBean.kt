/*
 * Holds one VIP record that Gson fills from JSON through the SerializedName keys, and that can be
 * passed between Android components as a Parcelable. writeToParcel writes the fields in
 * constructor order, and Creator.createFromParcel reads them back in that same order, so the two
 * must always change together.
 */
package me.valmetor.base.net.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SingleVipBean(
    @SerializedName("vip_lasttime")
    val vipLasttime: String = "",
    @SerializedName("vip_num")
    val vipNum: String = "",
    @SerializedName("vip_other_information")
    val vipOtherInformation: VipOtherInformation = VipOtherInformation(),
    @SerializedName("vip_status")
    var vipStatus: String = "",
    @SerializedName("vip_sum")//总时间
    val vipSum: String = "",
    @SerializedName("vip_time")//可使用的时间
    val vipTime: String = "",
    @SerializedName("vip_used_num")
    val vipUsedNum: Int = 0,
    @SerializedName("vip_icon")
    val vipIcon:String="",
    @SerializedName("vip_banner")
    val vipBanner:String="",
    @SerializedName("vip_tip")
    val vip_tip:String=""
) : Parcelable {
    override fun describeContents()=0

    /**
     * The write order must match the read order in createFromParcel. vipUsedNum is the only int,
     * written between vipTime and vipIcon.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vipLasttime);
        out.writeString(vipNum);
        out.writeParcelable(vipOtherInformation, flags)
        out.writeString(vipStatus);
        out.writeString(vipSum);
        out.writeString(vipTime);
        out.writeInt(vipUsedNum);
        out.writeString(vipIcon)
        out.writeString(vipBanner)
        out.writeString(vip_tip)
    }

    class Creator : Parcelable.Creator<SingleVipBean> {
        override fun createFromParcel(parcel: Parcel): SingleVipBean {
            // Any string that reads back as null becomes an empty string. The nested
            // VipOtherInformation is asserted non-null, so a null read for it throws
            // NullPointerException.
            return SingleVipBean(parcel.readString() ?: "", parcel.readString() ?: "",
                parcel.readParcelable(VipOtherInformation::class.java.classLoader)!!, parcel.readString() ?: "", parcel.readString() ?: "",
                 parcel.readString() ?: "",parcel.readInt(),parcel.readString() ?: "",parcel.readString() ?: "",parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<SingleVipBean?> {
            return  arrayOfNulls(size)
        }

    }

    companion object{
        /**
         * JvmField exposes CREATOR as a static field, which is how Android finds the Parcelable
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SingleVipBean> = Creator()
    }
}
