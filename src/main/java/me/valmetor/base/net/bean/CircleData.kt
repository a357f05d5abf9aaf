/*
 * Holds one circle record, with defaults on every property so a parser such as Gson can fill it;
 * only messageId and messageStatus take JSON keys that differ from their names. To pass between
 * Android components it writes itself to a Parcel, starting with the nested ArticleList and then
 * its own fields in constructor order. The Creator reads the values back positionally in that same
 * order, building the optional CircleMenu list from the same layout.
 */
package me.valmetor.base.net.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CircleData(
        var ArticleList: ArticleList = ArticleList("", "", ""),
        var cid: String = "",
        var content: String = "",
        var is_vip: Int = 0,
        var is_join: Int = 0,
        var location: String = "",
        var membernum: String = "",
        var poster: String = "",
        var title: String = "",
        var topping: String = "",
        var uptime: String = "",
        var viewnum: String = "",
        var isSelected: Boolean = false,
        var type_name: String? = "",
        var template: Int = 0,
        var MenuList: List<CircleMenu>? = null,
        var poster_small: String = "",
        var addr: String = "",
        var park_id: String = "",
        var icon: String = "",
        var category_name: String = "",
        @SerializedName("message_id") var messageId: String? = null,
        @SerializedName("message_status") var messageStatus: String? = null
) : Parcelable{

    /**
     * The Creator reads by position, so adding, removing or reordering any write here must be
     * mirrored there, or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested ArticleList must read back exactly what it writes here, or cid and every
        // field after it shift.
        this.ArticleList.writeToParcel(parcel, flags)
        parcel.writeString(cid)
        parcel.writeString(content)
        parcel.writeInt(is_vip)
        parcel.writeInt(is_join)
        parcel.writeString(location)
        parcel.writeString(membernum)
        parcel.writeString(poster)
        parcel.writeString(title)
        parcel.writeString(topping)
        parcel.writeString(uptime)
        parcel.writeString(viewnum)
        // Parcel has no boolean write here, so true is stored as 1 and false as 0, and it is read
        // back as != 0.
        parcel.writeInt(if (isSelected) 1 else 0)
        // type_name may be null; the reader takes it without !!, so null survives the round trip.
        parcel.writeString(type_name)
        parcel.writeInt(template)
        // Menu list: presence flag, then size and the items
        val list = MenuList
        // A null list writes only 0, while an empty list writes 1 then size 0, so the two stay
        // distinct; two menus give 1, 2, then three strings per menu.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (menu in list) {
                menu.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(poster_small)
        parcel.writeString(addr)
        parcel.writeString(park_id)
        parcel.writeString(icon)
        parcel.writeString(category_name)
        // Both message fields are nullable and are read without !!.
        parcel.writeString(messageId)
        parcel.writeString(messageStatus)
    }

    /**
     * Reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CircleData> {
        /**
         * The !! calls only hold for strings written from non-null properties; a parcel laid out
         * differently throws here.
         */
        override fun createFromParcel(parcel: Parcel): CircleData {
            return CircleData(
                    ArticleList.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // The size read back is used as the initial capacity.
                        val menus = ArrayList<CircleMenu>(size)
                        for (i in 0 until size) {
                            menus.add(CircleMenu.CREATOR.createFromParcel(parcel))
                        }
                        menus
                    },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CircleData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CircleData> = Creator()
    }
}
