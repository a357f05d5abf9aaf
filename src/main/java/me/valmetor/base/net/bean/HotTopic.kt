/*
 * Carries one topic record and lets it travel as an Android Parcelable. writeToParcel flattens the
 * constructor fields in a fixed order, ending with a banner count and then each banner. The nested
 * Creator, exposed as the static CREATOR, reads them back in that same order to rebuild the
 * object.
 */
package me.valmetor.base.net.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

 data class HotTopic(
         var number: String,
         var sort: String,
         var title: String,
         var topic_id: String,
         var introduction: String,
         var banner: String,
         var url: String,
         var cid: String,
         var topic_mode: Int,
         var topic_tag: String,
         var popularity_tag: Int,
         var home_mode: Int,
         var banner_list:List<CommonBannerBean>
) : Parcelable {

         /**
          * Order here must match the reads in createFromParcel exactly; a parcel carries no field
          * names, so swapping two writes would shift every later value.
          */
         override fun writeToParcel(out: Parcel, flags: Int) {
                 out.writeString(number)
                 out.writeString(sort)
                 out.writeString(title)
                 out.writeString(topic_id)
                 out.writeString(introduction)
                 out.writeString(banner)
                 out.writeString(url)
                 out.writeString(cid)
                 out.writeInt(topic_mode)
                 out.writeString(topic_tag)
                 out.writeInt(popularity_tag)
                 out.writeInt(home_mode)
                 // The size goes first so the reader knows how many banners follow; for example,
                 // two banners write 2, then each banner's own fields.
                 out.writeInt(banner_list.size)
                 for (i in banner_list.indices){
                         banner_list[i].writeToParcel(out,flags)
                 }
         }

         override fun describeContents(): Int {
                 return 0
         }

         /**
          * These body properties sit outside the data class's equals, hashCode and copy. They are
          * also never written to the parcel, so after a round trip both read as the empty string.
          */
         @SerializedName("message_status")
         var messageStatus:String = ""
         @SerializedName("message_id")
         var messageId:String = ""

         class Creator : Parcelable.Creator<HotTopic> {

                 override fun createFromParcel(parcel: Parcel): HotTopic {
                         val number = parcel.readString()
                         val sort = parcel.readString()
                         val title = parcel.readString()
                         val topic_id = parcel.readString()
                         val introduction = parcel.readString()
                         val banner = parcel.readString()
                         val url = parcel.readString()
                         val cid = parcel.readString()
                         val topicMode = parcel.readInt()
                         val topic_tag = parcel.readString()
                         val popularity_tag = parcel.readInt()
                         val home_mode = parcel.readInt()
                         var banner_list = mutableListOf<CommonBannerBean>()
                         val banner_list_size = parcel.readInt()
                         for (i in 0 until banner_list_size){
                                 val createFromParcel = CommonBannerBean.CREATOR.createFromParcel(parcel)
                                 banner_list.add(createFromParcel)
                         }
                         // Each !! throws NullPointerException if the parcel held null in that
                         // slot.
                         return HotTopic(number!!,sort!!,title!!,topic_id!!,introduction!!,banner!!,url!!,cid!!,topicMode,topic_tag!!,popularity_tag,home_mode,banner_list)
                 }

                 override fun newArray(size: Int): Array<HotTopic?> {
                         return arrayOfNulls(size)
                 }
         }

         companion object {

                 @JvmField
                 val CREATOR: Parcelable.Creator<HotTopic> = Creator()
         }
 }
