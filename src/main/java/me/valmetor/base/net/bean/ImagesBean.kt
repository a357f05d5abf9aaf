/*
 * Groups seventeen read-only String fields in one immutable value class. Comments on some fields
 * label the feature each belongs to, and it has no behavior beyond the data class's generated
 * members.
 */
package me.valmetor.base.net.bean

 data class ImagesBean(
        val filter_list: String,

        val filter: String,

        val expose: String,

        val self_circle: String,

        val banner: String,

        val icon: String,

        val gift: String,

        val reward: String,

        val illustration: String,
        //第一印象
        val first_impression: String,
        //个性
        val personality: String,
        //聊天
        val communicate: String,
        //ai推荐
        val ai_rec: String,
        //录像
        val record: String,
        //单独麦位背景图
        val mike: String,
        //填写资料签名
        val description: String,
        //签名
        val ending: String

)
