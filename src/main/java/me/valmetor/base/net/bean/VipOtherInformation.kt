package me.valmetor.base.net.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @des 购买会员，其他需要的数据
 */
@Parcelize
data class VipOtherInformation(
    // 商品能购买的类型id
    @SerializedName("goodsId")
    val goodsId:List<String> = emptyList(),

    //套餐购买价格列表
    @SerializedName("price_list")
    val priceList: ArrayList<Price> = ArrayList(),

    //图文描述
    @SerializedName("vip_illustrating")
    val vipIllustrating:String = ""
): Parcelable
