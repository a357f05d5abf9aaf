/*
 * Holds three strings and writes them to a Parcel so the object can be passed between Android
 * components. writeToParcel and CREATOR must handle the fields in the same order.
 */
package me.valmetor.base.net.bean

import android.os.Parcel
import android.os.Parcelable

data class ArticleList(
    var Raiders: String,
    // 路线
    var route: String,
    // 交通状态
    var traffic: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(Raiders)
        out.writeString(route)
        out.writeString(traffic)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ArticleList> = object : Parcelable.Creator<ArticleList> {
            override fun newArray(size: Int): Array<ArticleList?> {
                return arrayOfNulls(size)
            }

            // Reads the strings back in the order Raiders, route, traffic. Each !! throws if the
            // parcel held a null string.
            override fun createFromParcel(parcel: Parcel): ArticleList {
                val Raiders : String = parcel.readString()!!
                val route : String = parcel.readString()!!
                val traffic : String = parcel.readString()!!
                return ArticleList(Raiders,route,traffic)
            }
        }
    }

}
