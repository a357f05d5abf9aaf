package me.valmetor.base.net.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.en1

@Parcelize
data class Medal(
  var imgUrl: String,
  @field:en1("img")
  val img: String?,
  @field:en1("title")
  val title: String?,
  @field:en1("gid")
  val gid: String?,
  @field:en1("id")
  val id: String?,
  @field:en1("image")
  val image: String?,
  @field:en1("time")
  val time: String?
) : Parcelable
