/*
 * Holds one list item decoded from JSON by Gson: plain properties take the same-named JSON keys,
 * and @SerializedName properties take the quoted key. As a MultiItemEntity, it gives the
 * multi-type adapter its `type` through getItemType, and the adapter uses that value to pick a
 * layout. The nested classes map nested JSON objects. Properties with a private setter can be
 * filled by Gson, which writes fields directly, but other code can only read them.
 */
package com.elsanex.toyo.function.main.home.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.elsanex.toyo.function.yueban.bean.Event

class HomeItemBean  : MultiItemEntity {

    var teacher_name: String? = null
    var teacher_job: String? = null
    var teacher_id: String? = null
    var look: String? = null
    var is_look: String? = null
    var is_vip: String? = null
    var viewnum: String? = null
    var visit_num: String? = null
    var membernum: String? = null
    var desc: String? = null

    var charge: List<ChargeBean>? = null

    var video: String? = null
    var img: String? = null

    /**
     * Defaults to 1, so an item whose JSON lacks this key is shown with view type 1.
     */
    var type = 1
    var uid: String? = null

    /**
     * The private setter means only this class or Gson's field reflection assigns it.
     */
    var cid: String? = null
        private set

    var content: String? = null
        private set

    var url: String? = null
    var stype: String? = null
    var link: String? = null
    var is_video = 0
    var collect_isuid: Int = 0
    /**
     * Starts as an empty string rather than null, but the type still allows null if the JSON sends
     * null.
     */
    var gold_pay: String? = ""

    var from_type: String? = null
    var music: String? = null
    var pic_class: String? = null
    var comment_num: String? = null
    var diy_time: String? = null

    var location: String? = null
    var can_not_apply = 0

    /**
     * The adapter calls this when it binds a row, so changing `type` on an item already in the
     * list changes its layout at the next bind.
     */
    override fun getItemType(): Int {
        return type
    }

    var poster: String? = null
    var list_poster: String? = null

    /**
     * The string in the annotation must match the server's key; the Kotlin name can be renamed
     * freely.
     */
    @SerializedName("apply_number")
    var applyNumber: String? = null
    var avatar: String? = null

    var title: String? = null

    var need_sfz: String? = "0"
    /**
     * Declared as val, so Kotlin code can read it but never reassign it.
     */
    val like_num: String = "0"
    var collection_num: String = "0"
    var collect_num: String = "0"


    var news_list_poster: String? = null
    var news_title: String? = null
    var news_like_num: String? = null
        private set

    var commend_num: String? = null
    var park_id: String? = ""
    var park_img: String? = ""
    var eventBean: EventBean? = null
    var teacher_experience: String? = null
    var teacher_expertise: String? = null
    var data: Event? = null

    var price: String = ""
    var order_status:String?= null
    var show_price: String? = null
        private set

    var tips: String? = null

    var starttime: String? = null

    var time: String? = null

    var news_id: String? = null
    var nid: String? = null

    var message_id: String? = null

    var message_status: String? = null

    var filed1: String? = null

    var event_id: String? = null
    /**
     * Maps a different JSON key from `event_id`, so the two can hold different values.
     */
    var eventid: String? = null
    /**
     * Has no annotation, so it maps to a JSON key spelled exactly like the property and stays
     * false when that key is absent.
     */
    var isSelfYueBan: Boolean = false

    var event_status: Int= 1

    var deadline: String? = null

    var menu_name: String? = null
    var menu_id: String? = null

    var create_date: String? = null

    var city: String? = null
    var is_time: String? = null

    var introduction: String? = null

    var formid: String? = null

    var is_apply: Int = 0

    var is_match: String? = ""

    var is_cp_theme: String? = null

    var cp_theme_type: String? = ""

    /**
     * An item without this key keeps 0.
     */
    @SerializedName("rz_status")
    var certificationStatus: Int = 0
        private set

    @SerializedName("show_club")
    var clubActType = 0

    @SerializedName("comment_template")
    var actType = 0

    @SerializedName("multimedia_img")
    var multimediaImg: Image? = null

    /**
     * Holds a string flag that defaults to "0", so checks must compare strings, not ints.
     */
    @SerializedName("is_game")
    var isChallengeAct: String? = "0"

    @SerializedName("game_info")
    var challengeInfo: ChallengeInfo? = null

    var class_type: String? = null

    var isLoveAct: String? = "0"

    @SerializedName("is_one_community")
    var isYuebanCommunity: Int = 0

    @SerializedName("is_self")
    var isSelf: Int = 0

    @SerializedName("xunbao_id")
    var treasureHuntId: Int = 0

    @SerializedName("xunbao_info")
    var treasureHuntInfo: TreasureHuntInfo? = null

    @SerializedName("tid")
    var tid: String? = null
    var e_type: String = ""

    var banner: String = ""


    /**
     * Maps the nested object under "game_info"; `sportType` is read-only and defaults to 1.
     */
    class ChallengeInfo {
        @SerializedName("type")
        val sportType: Int = 1
        var title: String? = null
            private set
        @SerializedName("coordinate")
        var coordinates: ArrayList<String>? = null
            private set
        var is_apply: Int = 0


    }



    /**
     * Holds two separate lists, one for "img" and one for "img_thumbnail", and nothing here makes
     * them the same length.
     */
    class Image {
        @SerializedName("img")
        var img: List<String>? = null

        @SerializedName("img_thumbnail")
        var imgThumbnail: List<String>? = null
    }


    /**
     * Maps "xunbao_info"; the flags are ints and default to 0 when their keys are missing.
     */
    class TreasureHuntInfo {
        @SerializedName("coordinate")
        var coordinates: ArrayList<String>? = null
            private set
        @SerializedName("is_reply")
        var isAnswered: Int = 0
        @SerializedName("is_apply")
        var isApply: Int = 0
    }

    /**
     * Every field has a private setter, so only JSON decoding fills an entry.
     */
    class ChargeBean {
        var charge_id: String? = null
            private set
        var charge_text: String? = null
            private set
        var charge_icon: String? = null
            private set
        var charge_price: String? = null
            private set
        var teacher_id: String? = null
            private set
        var charge_type: String? = null
            private set
        var charge_typetext: String? = null
            private set
    }
}
