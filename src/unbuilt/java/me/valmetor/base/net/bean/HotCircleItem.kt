package me.valmetor.base.net.bean

import unnamed.en1
import unnamed.n03

/**
 * Every field except clubPoster, messageId and messageStatus has a default, so callers must pass
 * those three. messageStatus is the only var and can change after construction, which also changes
 * this data class's equals and hashCode results.
 */
@n03
data class HotCircleItem(
    @en1("ArticleList")
    val articleList: ArticleList = ArticleList("", "",""),
    @en1("cid")
    val cid: String = "",
    @en1("content")
    val content: String = "",
    @en1("icon")
    val icon: String = "",
    @en1("illustrating")
    val illustrating: String = "",
    @en1("is_join")
    val isJoin: String = "",
    @en1("is_vip")
    val isVip: String = "",
    @en1("location")
    val location: String = "",
    @en1("membernum")
    val membernum: String = "",
    @en1("poster")
    val poster: String = "",
    @en1("club_poster")
    val clubPoster: String?,
    @en1("poster_small")
    val posterSmall: String = "",
    @en1("template")
    val template: String = "",
    @en1("title")
    val title: String = "",
    @en1("topping")
    val topping: String = "",
    @en1("type_name")
    val typeName: String = "",
    @en1("uptime")
    val uptime: String = "",
    @en1("viewnum")
    val viewnum: String = "",
    @en1("vip_info")
    val vipInfo: HotCircleVipInfo? = null,
    @en1("is_validate")
    val isValidate: String = "",
    @en1("price")
    val price: String = "",
    @en1("cost_instruction")
    val costInstruction: String = "",
    @en1("vipnum")
    val vipNum: String = "",
    @en1("vipnum_show")
    val vipnum_show: String = "",
    @en1("message_id")
    val messageId: String,
    @en1("message_status")
    var messageStatus: String
)
