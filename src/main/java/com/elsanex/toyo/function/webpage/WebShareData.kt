/*
 * Carries four nullable share strings through an Android Parcel: writeToParcel writes them, and
 * the private creator exposed as CREATOR reads them back in the same order to rebuild the object.
 */
package com.elsanex.toyo.function.webpage

import android.os.Parcel
import android.os.Parcelable

data class WebShareData(val shareUrl:String?,val shareImg:String?,val shareContent:String?,val shareTitle:String?):Parcelable {
    /**
     * The write order is url, image, content, title, and createFromParcel must read in exactly
     * this order or the fields swap.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(shareUrl);
            it.writeString(shareImg);
            it.writeString(shareContent);
            it.writeString(shareTitle);
        }
    }

    override fun describeContents(): Int {
        return 0;
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebShareData> = ShareDataCreator()

    }
    private class ShareDataCreator : Parcelable.Creator<WebShareData> {
        //私有类实现Parcelable.Creator<WebShareData>接口
        override fun createFromParcel(parcel: Parcel): WebShareData {
            return parcel.let {  WebShareData(it.readString(),it.readString(),it.readString(),it.readString())};
        }

        //创建长度为 size 的 WebShareData 数组
        override fun newArray(size: Int): Array<WebShareData?> {
            return arrayOfNulls(size)
        }
    }
}
