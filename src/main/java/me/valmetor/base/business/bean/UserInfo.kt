package me.valmetor.base.business.bean

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the server sends it (user/login, user/userInfo) and as it is kept between
 * starts (UserManager): who they are, their IM account, their memberships and their unread counts.
 * Flags are the texts "1" / "0"; counts are numbers.
 */
class UserInfo {
    var uid: String? = null
    var token: String? = null
    var phone: String? = null
    var nickname: String? = null
    var username: String? = null
    var avatar: String? = null
    var sex: String? = null
    var age: String? = null
    var city: String? = null
    var user_city: String? = null
    var user_height: String? = null

    /** The NetEase IM account and its token. */
    var yx_accid: String? = null
    var yx_token: String? = null

    /** "1" once the user has filled in their profile. */
    var checkUserDetails: String? = null

    /** 1 when the user may post videos into a column (VideoArticleListActivity). */
    var is_video_author: Int = 0
    var near_status: String? = null
    var is_cp: String? = null
    var is_ouyu: String? = null
    var meet_msg: String? = null
    var yuebanCertificatinStatus: String? = null

    @SerializedName("is_face_validate")
    var isFaceValidate: Int = 0
    var attention_status: Int = 0
    var locusStatus: Int = 0
    var friends_num: Int = 0

    /** Coins. */
    var balance: Int = 0

    /** Unread messages, moments, followers, greetings and interactions. */
    var unread_num: Int = 0
    var square_num: Int = 0
    var followMsg: Int = 0
    var greetMsg: Int = 0
    var commentMsg: Int = 0

    var cp_vip_info: VipInfo? = null
    /** The single-management VIP: "1" while it runs. */
    var is_vip: String? = null
    var accurateRecommendInfo: VipInfo? = null
    var tuodanClubVipInfo: VipInfo? = null
    var yuebuCommunityVipInfo: VipInfo? = null
    var cp_club_info: VipClubInfo? = null
    var groupVipInfo: GroupVipInfo? = null
    var inviteVipInfo: InviteVipInfo? = null
    var friendsVipInfo: InviteVipInfo? = null

    /** The prices of calling this user, in coins per minute, and the free minutes of a first call. */
    class AVChatInfo : java.io.Serializable {
        var voicePrice: Int = 0
        var voiceFreeTime: Int = 0
        var videoPrice: Int = 0
        var videoFreeTime: Int = 0
    }
}
