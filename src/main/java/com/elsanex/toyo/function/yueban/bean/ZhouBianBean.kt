/*
 * Holds one record's fields as seventeen strings and two ints, and lets Android pass it between
 * components inside a Parcel. writeToParcel writes the nineteen fields in constructor order, and
 * the nested Creator, exposed as CREATOR, reads them back in that same order to rebuild an equal
 * instance. Any field that is added or moved must therefore change both lists together.
 */
package com.elsanex.toyo.function.yueban.bean

import android.os.Parcel
import android.os.Parcelable

data class ZhouBianBean(
        var city : String ="",
        var comment_template : Int =0,
        var event_id : String ="",
        var event_status : String ="",
        var gold_pay : String ="",
        var img : String ="",
        var membernum : String ="",
        var need_sfz : String ="",
        var poster : String ="",
        var price : String ="",
        var time : String ="",
        var title : String ="",
        var uid : String ="",
        var url : String ="",
        var viewnum : String ="",
        var from_type:String ="",
        var is_apply:String ="",
        var show_price:String ="",
        var can_not_apply:Int =0

):Parcelable{
    /**
     * The order of these writes is the whole wire format because no field names or tags are
     * stored, so it must match createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(city)
        out.writeInt(comment_template)
        out.writeString(event_id)
        out.writeString(event_status)
        out.writeString(gold_pay)
        out.writeString(img)
        out.writeString(membernum)
        out.writeString(need_sfz)
        out.writeString(poster)
        out.writeString(price)
        out.writeString(time)
        out.writeString(title)
        out.writeString(uid)
        out.writeString(url)
        out.writeString(viewnum)
        out.writeString(from_type)
        out.writeString(is_apply)
        out.writeString(show_price)
        out.writeInt(can_not_apply)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ZhouBianBean> {
        override fun createFromParcel(parcel: Parcel): ZhouBianBean {
            // Every property is a non-null String, so writeString never stores null for these
            // fields, and that is what lets each !! read succeed.
            return ZhouBianBean(parcel.readString()!!,parcel.readInt(),parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                    parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                    parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readInt())
        }

        override fun newArray(size: Int): Array<ZhouBianBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ZhouBianBean> = Creator()
    }
}
