/*
 * Carries medal data that Parcelize can pass between Android components; Gson fills each nullable
 * field from the JSON key named in its SerializedName.
 */
package me.valmetor.base.net.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class Medal(
  var imgUrl: String,
  @field:SerializedName("img")
  val img: String?,
  @field:SerializedName("title")
  val title: String?,
  @field:SerializedName("gid")
  val gid: String?,
  @field:SerializedName("id")
  val id: String?,
  @field:SerializedName("image")
  val image: String?,
  @field:SerializedName("time")
  val time: String?
) : Parcelable
