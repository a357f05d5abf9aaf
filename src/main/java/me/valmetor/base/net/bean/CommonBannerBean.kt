/*
 * Carries a banner's pid, type and img, and implements Parcelable by hand so it can be passed in
 * an Intent or Bundle.
 */
package me.valmetor.base.net.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CommonBannerBean(val pid: String, val type: Int, val img: String) : Parcelable {

  /**
   * Writes string, int, string; createFromParcel reads in the same order, or the fields would
   * shift.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(pid)
    out.writeInt(type)
    out.writeString(img)
  }

  override fun describeContents(): Int {
    return 0
  }

  @Keep
  class Creator : Parcelable.Creator<CommonBannerBean> {
    override fun createFromParcel(parcel: Parcel): CommonBannerBean {
      return CommonBannerBean(parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<CommonBannerBean?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR = Creator()
  }
}
