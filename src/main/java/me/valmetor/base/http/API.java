/*
 * Collects the HTTP endpoint paths the client uses, as string constants: a versioned root address
 * plus one relative path per server action, almost all written as controller/action. Interface
 * fields are implicitly public static final, and every value here is a compile-time constant, so
 * javac copies the strings into each class that reads them. Changing API_VERSION or any path
 * therefore needs those callers recompiled, not just this file. There are no methods and no
 * mutable state; each path is meant to follow BASE_URL.
 */
package me.valmetor.base.http;

import androidx.annotation.Keep;

public interface API {
    /**
     *接口版本前缀
     */
    String API_VERSION = "v71";

    /**
     *接口根地址
     */
    String BASE_URL = "https://app.example/appapi/index.php/" + API_VERSION + "/";

    /**
     * Like every path here, this one has no leading slash. BASE_URL already ends in a slash, so
     * appending gives index.php/v71/error/setError after the host. Under standard relative-URL
     * resolution, a leading slash would drop index.php/v71 and resolve from the host root instead.
     */
    String ERROR = "error/setError";

    /************************************************客户端版本相关************************/
    @Keep
    String UPDATE = "bailin/select_version";
    /************************************************用户相关 User**************************************************/

    /**
     *获取移动端登录URL
     */
    String SDK_LOGIN = "user/sdkLogin";

    /**
     * A separate action from SDK_LOGIN on the same user controller; the two strings differ only by
     * the Post suffix.
     */
    String SDK_LOGIN_POST = "user/sdkLoginPost";
    /**
     *第三方用户登录地址
     */
    String LOGIN = "user/login";

    /**
     *用户注册
     */
    String REGISTER = "user/reg";


    /**
     *获取验证码
     */
    String SEND_REND_CODE = "user/sendCodes";

    /**
     *通过验证码登录
     */
    String REND_CODE_LOGIN = "user/rendCodeLogin";

    /**
     *修改密码
     */
    String FORGET_PWD = "user/forgetPwd";

    /**
     *修改用户信息
     */
    String USER_EDIT_USER = "user/editUserDetails";

    /**
     *获取用户信息
     */
    String USER_INFO = "user/userInfo";

    /**
     * 获取用户空间详情
     */
    String USER_GET_DETAILS = "user/getSpaceDetails";

    /**
     *加入黑名单
     */
    String BLACK_USER = "user/blackuser";

    /**
     *保存用户默认国家信息
     */
    String USER_SAVE_CITY = "user/saveCity";

    /**
     * 保存个人中心背景
     */
    String USER_SAVE_DETAILS = "user/saveDetails";
    /**
     *获取用户默认国家信息
     */
    String USER_CITY = "user/selectCity";

    /**
     * The constant's name and its action string share no words, so search by the value when
     * matching a client call to a server action.
     */
    String UPDATE_USERNAME = "user/AddYxFriend";

    /**
     *用户标签
     */
    String USER_TAG_LIST = "user/userTagArray";

    /**
     *保存用户标签
     */
    String USER_TAG = "user/userTag";

    /**
     *黑名单列表
     */
    String BLACK_LIST = "user/BlackList";

    /**
     *移出黑名单
     */
    String BLACK_REMOVE = "user/DelBlackUser";

    /**
     * 获取支付流水表ID，用于钱包充值
     */
    String WALLET_RECHARGE_PAY = "pay/goldPay";

    /**
     * 金币转换道具
     */
    String WALLET_EXCHANGE_PROP = "gold/convertVip";

    /**
     * 金币转换道具
     */
    String WALLET_EXCHANGE_GOODS = "gold/convert";

    /**
     * Keep the action string exactly as written: the constant can be renamed freely, but any edit
     * to the value changes the endpoint that is called.
     */
    String WALLET_BALANCE = "gold/userBlance";

    /**
     * Paired with GIFT_BILL further down, which calls getGiftLog on the same gold controller.
     */
    String WALLET_BILL = "gold/getGoldLog";

    /**
     * 充值列表
     */
    String WALLET_RECHARGE_LIST = "pay/GoldPrice";

    /**
     * Shares the toGreet action with YUEBU_MATCH_GREET, but on the walk controller rather than
     * CpDraw, so the two reach different endpoints.
     */
    String USER_TO_GREET = "walk/toGreet";

    /************************************************Index相关 *************************************************/

    /************************************************动态聊天相关*            */
    /**
     *发送私信消息
     */
    String CUSTOM_SEND_MSG = "cp/CustomMsg";

    /**
     * Favor settings also appear on other controllers (Community/ResetFavor, cp/saveCpFavor); this
     * clearFavor action is a distinct path on cp.
     */
    String CP_CLEAR_FAVOR = "cp/clearFavor";

    /**
     *获取私信消息列表
     */
    String CUSTOM_MSG_LIST = "cp/CustomMsgList";

    /**
     *删除聊天列表中的用户
     */
    String CP_DEL_CHAT_USER = "CpDraw/delWhisper";
    /**
     * 获取打招呼列表
     */
    String CP_MORE_LIST = "CpDraw/moreList";

    /**
     * 删除打招呼列表中的用户
     */
    String CP_DEL_GREET_USER = "CpDraw/delGreet";
    /**
     * 获取推荐列表
     */
    String CP_NEW_LIST = "CpDraw/cplist";
    /**
     * 删除推荐列表中的用户
     */
    String CP_DEL_RECOMMEND_USER = "CpDraw/delMate";

    /**
     *屏蔽邀请
     */
    String SQUARE_SHIELD_INVITA = "cp/ShieldInvita";
    /**
     *删除好友状态
     */
    String CP_DEL_MATE = "cp/delMate";

    /**
     *上传位置信息
     */
    String LOCUS_UPDATE_LOCATION = "TuBuLocus/upLocation";

    /**
     *获取其他附近的人
     */
    String LOCUS_NEAR_USER_LIST = "TuBuLocus/locusNearList";

    /**
     *获取好友列表
     */
    String LOCUS_USER_LIST = "TuBuLocus/locusUserList";

    /**
     * 是否开启附近的人
     */
    String CP_UPDATE_NEAR_STATUS = "user/updateNearStatus";
    /**
     * 是否开启偶遇
     */
    String CP_UPDATE_OUYU = "user/updateIsOuyu";

    /**
     *开启或关闭模块
     */
    String CLOSE_OPEN_TUBU_LIST = "TuBuLocus/locusSwitch";

    /************************************************圈子相关 *************************************************/

    /**
     *圈子城市列表
     */
    String CIRCLE_COUNTY_LIST = "TuBuCircle/getCountyList";

    /**
     *圈子内容列表
     */
    String CIRCLE_LIST = "TuBuCircle/getCircleList";
    /**
     *获取圈子列表
     */
    String MORE_CIRCLE_LIST = "TuBuCircle/IndexCircleList";
    /**
     *音乐分类列表
     */
    String TU_YU_MUSIC_LIST = "TuBuCircle/getMusicType";
    /**
     *音乐分类详情
     */
    String TU_YU_MUSIC_DETAIL = "TuBuCircle/getTypeInfo";
    /**
     *音乐列表
     */
    String TU_YU_MUSIC_DETAIL_LIST = "TuBuCircle/getMusicList";
    /**
     *加入或退出圈子
     */
    String CIRCLE_JOIN_EXIT = "circle/JoinCircle";
    /**
     *发表圈子动态
     */
    String CIRCLE_MOMENT_POST = "circle/insertSquare";

    /**
     *圈子动态列表
     */
    String CIRCLE_MOMENT_LIST = "circle/square";

    /**
     * 获取动态消息
     */
    String CIRCLE_MOMENT_MSG = "circle/squareMsg";
    /**
     * 获取动态细节消息!
     */
    String CIRCLE_MOMENT_DETAIL = "circle/SquareShow";
    /**
     * 删除消息
     */
    String CIRCLE_MOMENT_DELETE = "circle/delSquare";
    /**
     *清理所有未读消息
     */
    String CIRCLE_MOMENT_MSG_CLEAR_UNREAD = "circle/updateAllUnread";
    /**
     *改变未读消息的状态
     */
    String CIRCLE_MOMENT_MSG_TO_READ = "circle/updateMsgUnread";

    /**
     * The Shield action recurs on TuBu, YueBu and invite (as ShieldFriends); here only the circle
     * segment selects the feature.
     */
    String CIRCLE_MOMENT_SHIDLD = "circle/Shield";
    /**
     * 添加评论
     */
    String CIRCLE_MOMENT_COMMENT_ADD = "circle/addSquareComment";
    /**
     * 删除评论
     */
    String CIRCLE_MOMENT_COMMENT_DELETE = "circle/delSquareComment";
    /**
     * 获取评论
     */
    String CIRCLE_MOMENT_GET_COMMENTS = "circle/SquareComment";
    /**
     * 喜欢或者不喜欢这条评论
     */
    String CIRCLE_MOMENT_LIKE = "circle/likeSquareComment";

    /**
     * Goes to the square controller, while the neighbouring comment paths use circle; the constant
     * name does not say which controller it uses.
     */
    String COMMENT_ALL_MY = "square/userSquare";

    /**
     * 获取动态的我的关注。
     */
    String CIRCLE_MOMENT_FOLLOW = "circle/AttentionList";
    /**
     * 获取圈子筛选人员列表
     */
    String CIRCLE_FILTER_MEMBERS = "circle/CircleUserList";
  /**
     * 获取圈子列表
     */
    String CIRCLE_GET_LIST = "circle/getCircleStatus";
    /**
     * 获取圈子成员
     */
    String CIRCLE_MEMBERS = "circle/GetCircleUser";

    /************************************************户外相关 *************************************************/
    /**
     *公园列表
     */
    String SELF_WALKING_CITY_PARKS = "walk/parklist";
    /**
     *最热或者最新公园
     */
    String SELF_WALKING_LOVE_PARK = "walk/defaultPark";
    /**
     *公园详情
     */
    String SELF_WALKING_PARK_ACT = "walk/parkevent";
    /**
     *发表检查
     */
    String SELF_WALKING_CHECK_RELEASE = "walk/checkRelease";
    /**
     *签到或取消签到
     */
    String SELF_WALKING_PARK_SIGN_IN = "walk/Punch";
    /**
     *是否签到
     */
    String SELF_WALKING_PARK_CANCLE_SIGN_IN = "walk/level";
    /**
     *签到成功后弹出签到或复制分享文本、或者分享头像列表
     */
    String SELF_WALKING_SIGN_IN_LIST = "walk/PunchList";
    /**
     *获取头像列表
     */
    String SELF_WALKING_SIGN_IN_AVATAR = "walk/PunchAvatar";

    /**
     *发现打招呼列表
     */
    String MESSAGE_GREET_LIST = "walk/myGreet";

    /**
     * 添加评论
     */
    String SELF_WALKING_PARK_DETAIL_ADD_COMMENT = "walk/AddComment";
    /**
     * 获取评论
     */
    String SELF_WALKING_PARK_DETAIL_GET_COMMENTS = "walk/CommentList";
    /**
     * 删除评论
     */
    String SELF_WALKING_PARK_DETAIL_DELETE_COMMENT = "walk/delComment";
    /**
     * 给评论点赞
     */
    String SELF_WALKING_PARK_DETAIL_LIKE_COMMENT = "walk/CommentLike";
    /**
     * 获取回复列表
     */
    String SELF_WALKING_PARK_REPLY_LIST = "walk/ReplyList";

    /************************************************悦伴相关 *************************************************/

    String YUEBAN_ACT_LIST_APPLIED = "EventWall/MyApplyEvent";
    /**
     * One of the EventWall group; listing, applying, posting, editing and leaving all use this
     * same controller.
     */
    String YUEBAN_ACT_DELETE = "EventWall/delEvent";
    /**
     *未被审批的活动列表
     */
    String YUEBAN_ACT_LIST_ALL = "EventWall/EventList";

    /**
     * 查看活动详情
     */
    String YUEBAN_ACT_SHOW_DETAIL = "EventWall/EventShow";

    /**
     * 加入活动
     */
    String YUEBAN_ACT_APPLY = "EventWall/ApplyEvent";

    /**
     *查看活动申请人数
     */
    String YUEBAN_ACT_MEMBERS = "EventWall/EventApplyList";
    /**
     *获取我的活动列表的活动是否审核状态
     */
    String YUEBAN_ACT_APPLY_V_MSG = "EventWall/Approve";

    /**
     * Create, edit and leave share the EventWall controller with YUEBAN_ACT_APPLY above; only the
     * action segment differs.
     */
    String YUEBAN_ACT_POST = "EventWall/initiateEvent";
    String YUEBAN_ACT_EDIT = "EventWall/editEvent";
    String YUEBAN_ACT_EXIT = "EventWall/outEvent";

    /**
     *发表趣事
     */
    String YUEBAN_PERSON_SEND_ACTION = "Talent/insertSquare";
    /**
     *获取达人活动趣事列表
     */
    String YUEBAN_PERSON_ACTIONLIST = "Talent/SquareList";
    /**
     *编辑达人资料
     */
    String YUEBAN_PERSON_INFORMATION = "Talent/UserCard";
    /**
     *
     *获取趣事详情
     */
    String YUEBAN_PERSON_COMMENT_DETAIL = "Talent/TalentCommentShow";


    /**
     * 发表留言/回复
     */
    String YUEBAN_PERSON_ADD_WORDS = "Talent/TalentComment";
    /**
     *删除趣事评论/
     */
    String YUEBAN_PERSON_COMMENT_DELETE = "Talent/delTalentComment";
    /**
     *给趣事点赞
     */
    String YUEBAN_PERSON_GIVE_THUMB = "Talent/TalentCommentLike";
    /**
     *给趣事回复
     */
    String YUEBAN_PERSON_COMMENT_ADD = "Talent/TalentReply";


    /**
     * EventList is also the action of YUEBAN_ACT_LIST_ALL on EventWall and YUEBAN_ZHOUBIAN_LIST on
     * partner; the Talent segment alone sets this one apart.
     */
    String YUEBAN_PERSON_EVENTLIST = "Talent/EventList";

    /**
     * These three act on TalentReply paths rather than TalentComment ones, matching
     * YUEBAN_PERSON_COMMENT_ADD above, which posts to Talent/TalentReply.
     */
    String YUEBAN_PERSON_COMMENT_REPLY_DELETE = "Talent/delTalentReply";
    String YUEBAN_PERSON_COMMENT_REPLY_LIST = "Talent/TalentReplyList";
    String YUEBAN_PERSON_COMMENT_LIKE = "Talent/TalentReplyLike";



    /**
     * 加关注或者取消
     */
    String YUEBAN_TALENT_ATTENTION = "Talent/Attention";

    /**
     *达人关注的人发表的消息列表
     */
    String YUEBAN_PERSON_WATCH_LIST = "Talent/AttentionList";

    /**
     *屏蔽达人列表
     */
    String YUEBAN_PERSON_SHIELD = "Talent/TalentShield";

    /**
     * 本地达人信息
     */
    String YUEBAN_DAREN = "Talent/UserList";
    /**
     * The list counterpart of YUEBAN_PERSON_ADD_WORDS, which posts to Talent/TalentComment.
     */
    String YUEBAN_PERSON_WORDS = "Talent/TalentCommentList";

    /**
     * 群发信息
     */
    String YUEBAN_SEND_INFORMATION = "talent/GroupMsg";



    /***********************************************我身边 周边***************************************************/
    /**
     *不可逆转的评论点赞
     */
    String YUEBAN_ZHOUBIAN_LIKE_COMMENT = "partner/eventCommentLike";
    /**
     *活动列表
     */
    String YUEBAN_ZHOUBIAN_LIST = "partner/EventList";
    /**
     *活动详情
     */
    String YUEBAN_ZHOUBIAN_DETAIL = "partner/eventInfo";
    /**
     * 活动评论列表
     */
    String YUEBAN_ZHOUBIAN_COMMENT = "partner/eventcommentList";
    /**
     *发表评论/回复
     */
    String YUEBAN_ZHOUBIAN_ADD_COMMENT = "partner/eventComment";
    /**
     *删除评论/回复
     */
    String YUEBAN_ZHOUBIAN_DELETE_COMMENT = "partner/deleventComment";
    /**
     * 申请加入活动
     */
    String YUEBAN_ZHOUBIAN_APPLY = "partner/Apply";

    /**
     *我的活动报名情况
     */
    String YUEBAN_ZHOUBIAN_MINE_APPLY = "partner/MyApply";
    /**
     *活动评论详情
     */
    String YUEBAN_ZHOUBIAN_COMMENT_DETAIL = "partner/eventCommentShow";

    /**
     *活动评论回复列表
     */
    String YUEBAN_ZHOUBIAN_COMMENT_DETAIL_LIST = "partner/eventReply";

    /**
     * Same eventAvatar action as EVENT_MEMBERS, but on the partner controller instead of event.
     */
    String YUEBAN_ZHOUBIAN_MEMBER = "partner/eventAvatar";

    /**
     * The action here is lowercase shield, unlike the Shield of the circle, TuBu and YueBu paths;
     * keep the case as written.
     */
    String YUEBAN_ZHOUBIAN_COMMENT_SHIELD = "partner/shield";

    /***********************************************悦伴self活动***************************************************/
    String YUEBAN_SELF = "EventWall/IndexEventList";


    /**
     * 全部自圈列表
     */
    String selfCircle_circleList = "SelfCircle/circleList";
    /**
     * 推荐圈列表
     */
    String selfCircle_recommendCircleList = "SelfCircle/RecommendCircleList";
    /**
     * 圈详情
     */
    String selfCircle_circleInfo = "SelfCircle/CircleInfo";
    /**
     * 参当/退出圈
     */
    String selfCircle_joinCircle = "SelfCircle/joinCircle";
    /**
     * 解散圈子
     */
    String selfCircle_abortCircle = "SelfCircle/AbortCircle";
    /**
     *  获取圈子信息
     * param circle_id
     */
    String selfCircle_circleSquare = "SelfCircle/CircleSquare";
    /**
     * 根据圈子和用户获取信息
     * param circle_id
     * param suser_id
     */
    String selfCircle_circleUserSquare = "SelfCircle/CircleUserSquare";

    /***********************************************绿道公园接口***************************************************/
    /**
     * 附近公园列表
     * param - city_id 城市代码
     * param - order（可选） - 0 热门 1 附近
     * param - lat - 纬度
     * param - lng - 经度
     */
    String greenwayPark_parklist = "GreenwayPark/parklist";
    /**
     * 公园信息
     * param - id - 公园id
     */
    String greenwayPark_parkinfo = "GreenwayPark/parkinfo";
    /**
     * 评论列表
     * param - park_id - 公园id
     * param - type - 1 = 评论 ， 2= 签到
     * param - userid（可选）
     */
    String greenwayPark_parkCommentList = "GreenwayPark/ParkCommentList";

    /**
     * 评论回复列表
     * param - parkcomment_id - 评论id
     * param - type - 1 = 评论 ， 2= 签到
     */
    String greenwayPark_parkReplyList = "GreenwayPark/ParkReplyList";

    /**
     * 评论详情
     * param - parkcomment_id - 评论id
     */
    String greenwayPark_parkCommentShow = "GreenwayPark/ParkCommentShow";

    /**
     *点赞功能
     * param - parkcomment_id - 评论id
     * param - ulog - userid
     */
    String greenwayPark_parkCommentLike = "GreenwayPark/ParkCommentLike";

    /**
     *发布评论功能
     * param - parkcomment_id - 评论id
     * param - ulog - userid
     * param - park_id - 公园id
     * param - type - 1 = 评论 ， 2= 签到
     * param - pid（可选） - 评论id
     * param - to_user_id - 用户id    （可选）
     * param - content - 评论信息（可选）
     * param - thumb  - 缩略图（可选）
     * param - middle_thumb - 中缩略图（可选）
     * param - image - 完整图片（可选）
     * param - width - 宽
     * param - height - 高
     */
    String greenwayPark_addParkComment = "GreenwayPark/AddParkComment";

    /**
     *删除评论功能
     * param - parkcomment_id - 评论id
     * param - ulog - userid
     * param - park_id - 公园id
     * param - type - 1 = 评论 ， 2= 签到
     */
    String greenwayPark_delParkComment = "GreenwayPark/delParkComment";

    /***********************************************赛事接口***************************************************/
    /**
     * 比赛列表
     */
    String SPORT_CIRCLES = "TuBu/circleList";

    /**
     * 赛事详情
     */
    String SPORT_CIRCLE_INFO = "TuBu/CircleInfo";

    /**
     * 赛事成员
     */
    String SPORT_CIRCLE_MEMBERS = "TuBu/CircleUserList";

    /**
     * 参当赛事
     */
    String SPORT_CIRCLE_JOIN = "TuBu/joinCircle";

    /**
     * 退出赛事
     */
    String SPORT_CIRCLE_EXIT = "TuBu/AbortCircle";

    /**
     * 赛事评论列表
     */
    String SPORT_CIRCLE_COMMENTS = "TuBu/CirclecommentList";

    /**
     * 赛事评论详细
     */
    String SPORT_CIRCLE_COMMENT_DETAIL = "TuBu/CircleCommentShow";

    /**
     * 喝彩/贬斥 赛事评论
     */
    String SPORT_CIRCLE_COMMENT_LIKE = "TuBu/CircleCommentLike";

    /**
     * 赛事评论排序
     */
    String SPORT_CIRCLE_COMMENTS_RECOMMEND = "TuBu/CircleRecommendCommentList";

    /**
     * 赛事评论排序
     */
    String SPORT_CIRCLE_COMMENTS_ATTENTION = "TuBu/CircleAttentionCommentList";

    /**
     * 评论回复列表
     */
    String SPORT_CIRCLE_COMMENT_REPLY_LIST = "TuBu/CircleReplyList";

    /**
     * 添加/回复赛事评论
     */
    String SPORT_CIRCLE_COMMENT_ADD = "TuBu/CircleComment";

    /**
     * 赛事删除评论
     */
    String SPORT_CIRCLE_COMMENT_DELETE = "TuBu/delCircleComment";

    /**
     * 我的运动挑战
     */
    String SPORT_MY_CHALLENGES = "game/myGame";

    /**
     * 我的勋章
     */
    String SPORT_GET_MEADALS = "game/MedalList";

    /**
     * 删除个人勋章
     */
    String SPORT_DEL_MEADAL = "game/delmedal";

    /**
     * The event controller also serves EVENT_INFO further down, while most other event actions
     * there go to bailin.
     */
    String EVENT_MEMBERS = "event/eventAvatar";

    /**
     * The controller is written Event here but event on the next two lines. Keep each as written,
     * since the string reaches the server with its case unchanged.
     */
    String EVENT_FRIEND_MOMENT_LIST = "Event/InviteList";
    String EVENT_FRIEND_MOMENT_POST = "event/AddInvite";
    String EVENT_FRIEND_MOMENT_DEL = "event/DelInvite";

    /**
     * The action names CommentList, AddComment and CommentLike also appear on the walk controller
     * for park comments; delete differs, with DelComment here and delComment there.
     */
    String EVENT_MEDIA_MOMENT_LIST = "event/CommentList";
    String EVENT_MEDIA_MOMENT_POST = "event/AddComment";
    String EVENT_MEDIA_MOMENT_DEL = "event/DelComment";
    String EVENT_MEDIA_MOMENT_LIKE = "event/CommentLike";

    /**
     * Separate from COURSE_SEARCH, which calls the plain search action on the same bailin
     * controller.
     */
    String EVENT_SEARCH = "bailin/searchEvent";

    /**
     *群列表
     */
    String GROUP_LIST = "group/group_list";

    /**
     * 群助手支付URL
     */
    String GROUP_PAY = "pay/groupVipPay";

    /**
     * GROUP_INFO, GROUP_MEMBER and GROUP_JOIN use snake_case action names like GROUP_LIST, while
     * GROUP_OUT uses groupOut; each must match the server's action exactly.
     */
    String GROUP_INFO = "group/group_info";

    String GROUP_MEMBER = "group/group_member";

    String GROUP_JOIN = "group/join_group";

    String GROUP_OUT = "group/groupOut";

    /**
     * The only path under its controller in this file.
     */
    String QINIU_GET_TOKEN = "qiniu/getUpToken";

    /**
     * SquareShow is also the action of CIRCLE_MOMENT_DETAIL, SPORT_MOMENT_DETAIL and
     * CP_FRIEND_MOMENT_GET, on circle, TuBu and invite respectively.
     */
    String TRENDS_INFO = "square/SquareShow";

    /**
     * The squareMsg action likewise appears on circle, TuBu and invite; square is the controller
     * here.
     */
    String TRENDS_MESSAGE = "square/squareMsg";

    /**
     * Holds the same string as CP_FRIEND_MOMENT_MESSAGE_READ, so both constants reach one
     * endpoint. Because each is a separate literal, editing one leaves the other unchanged.
     */
    String TRENDS_MESSAGE_READ = "square/updateMsgUnread";
    /*************************************************主页相关***********************************************/
    /**
     * 首页悠伴列表相关
     */
    String YUEBU_MATCH_ALTENATE = "CpDraw/Optional";
    /**
     * Counterpart of TUBU_FRIEND_INFO, which sends the same info action to JiaoYou.
     */
    String YUEBU_FRIEND_INFO = "YueBu/info";
    /**
     * These three, like YUEBU_MATCH_ALTENATE above, go to the CpDraw controller despite the YUEBU
     * prefix in their names.
     */
    String YUEBU_MATCH_SEND_MSG = "CpDraw/toWhisper";
    String YUEBU_MATCH_GREET = "CpDraw/toGreet";
    String YUEBU_MATCH_DISLIKE = "CpDraw/refuse";

    /**
     * 关注用户
     */
    String FOLLOW_USER = "Attention/Attention";

    //悠伴动态开关
    String PROMOTION_DYNAMIC_SHIELD = "YueBu/Shield";

    /*************************************************上传游走轨迹*********************************************/

    /**
     * 上报运动记录
     */
    String SPORT_POST_DATA = "TuBu/uploadLog";
    /**
     * 获取牌匾
     */
    String SPORT_POST_MEDAL_URL = "TuBu/getMedal";
    /**
     * 获取所有数据记录
     */
    String SPORT_TOTAL_DATA = "TuBu/getData";

    /**
     * Differs from COMMENT_ALL_MY only in the capital S of the controller. Whether the server
     * treats the two as one endpoint depends on its routing, so keep both strings as written.
     */
    String USER_SQUARE = "Square/userSquare";
    /**
     * 添加活动图片
     */
    String USER_ADD_IMAGE = "user/addUserImage";
    /**
     * 删除活动图片
     */
    String USER_DEL_IMAGE = "user/delUserImage";

    /**
     * 获取用户数据
     */
    String USER_DETAILS = "user/UserDetails";
    /**
     * 获取资料卡的图片
     */
    String USER_IMAGE_LIST = "user/userImages";

    /**
     * 改变locus
     */
    String CHANGE_Tu_Bu_LOCUS = "TuBuLocus/changeLocus";

    /**
     * 获取钱包流水
     */
    String GIFT_BILL = "gold/getGiftLog";

    /**
     * Uses the TuBu controller, the same one as SPORT_CIRCLE_JOIN and SPORT_CIRCLE_EXIT, not
     * circle as CIRCLE_JOIN_EXIT does.
     */
    String USER_IS_JOIN_CIRCLE = "TuBu/IsJoinCircle";


    /**
     * 礼物兑换token
     */
    String GIFT_EXCHANGE_TO_TOKEN = "gold/GiftToGold";

    /**
     * 打赏
     */
    String REWARD_TOKEN = "gold/toReward";

    /**
     * 获取自己得到礼物
     */
    String GIFT_GET_MY = "gold/myGift";

    /**
     * 赠送礼物
     */
    String REWARD_GIFT = "gold/sendGift";

    /**
     * Sits with REWARD_TOKEN and REWARD_GIFT on the gold controller, under the action rewardPrice.
     */
    String REWARD_GET_PROPS = "gold/rewardPrice";

    /**
     * Join and abort here use the same joinCommunity and AbortCommunity actions as
     * SPORT_COMMUNITY_JOIN and SPORT_COMMUNITY_EXIT, which send them to TuBu instead.
     */
    String COMMUNITY_JOIN_COMMUNITY = "Community/joinCommunity";
    String COMMUNITY_ABORT_COMMUNITY = "Community/AbortCommunity";
    String COMMUNITY_INFO = "Community/info";
    String COMMUNITY_COMMUNITY_SEARCH_USER = "Community/SearchUser";
    String COMMUNITY_COMMUNITY_EDIT_FAVOR = "Community/EditFavor";
    /**
     * EditFavor, ResetFavor and setFavor are three distinct actions; setFavor alone starts
     * lowercase.
     */
    String COMMUNITY_COMMUNITY_RESET_FAVOR = "Community/ResetFavor";
    String COMMUNITY_COMMUNITY_HISTORY_SEARCH = "Community/HistorySearch";
    String COMMUNITY_COMMUNITY_SET_FAVOR = "Community/setFavor";
    String COMMUNITY_COMMUNITY_AVATAR = "Community/CommunityAvatar";
    String COMMUNITY_COMMUNITY_USER_DATA_CARD = "Community/userDataCard";


    /**************************************************小时项目
     ****************************************************************/

    String VIP_PAY = "pay/vipPay";
    /**
     * The recommend segment serves as both controller and action here, and the log path below
     * shares the controller.
     */
    String MATCH_RECOMMEND_USERS = "recommend/recommend";
    String MATCH_RECOMMEND_ADD_LOG = "recommend/addRecommendLog";

    /************************************************游走陌陌相关 ****************************************/
    String MEET_USER = "cp/meetIndex";
    String MEET_USER_INFO = "cp/meetUserInfo";
    String MEET_USER_CP = "cp/meetCp";
    String MEET_LEAVE_MESSAGE = "cp/meetRemarkList";
    /**
     * Ends with a question mark, so any text appended to it becomes the query string rather than
     * more path; COURSE_LIST and PAY_NEW_DO_PAY end the same way.
     */
    String MEET_SEND_MESSAGE = "cp/meetmsg?";
    String MEET_USER_LIST = "cp/meeter";
    /**
     * The only path in this group on the user controller; the rest use cp.
     */
    String MEET_CHECK_USER = "user/checkUserInfo";

    /**
     * IM 音视频通话记录
     */
    String NIM_AVCHAT_START_LOG = "Attention/callLog";
    /**
     * Pairs with NIM_AVCHAT_START_LOG on the Attention controller, using UpCallLog where that one
     * uses callLog.
     */
    String NIM_AVCHAT_END_LOG = "Attention/UpCallLog";


    /**************************************************游串俱乐部 悦步俱乐部*********************************/
    String TUODAN_CLUB_INFO = "TuoDan/ClubInfo";
    String TUODAN_CLUB_GET_ACTS = "TuoDan/ClubEventList";
    String TUODAN_CLUB_GET_MEMBERS = "TuoDan/ClubUserList";
    String TUODAN_CLUB_POST_AVATAR = "TuoDan/ClubAvatar";
    String TUODAN_CLUB_CHECK_USER_PROFILE = "TuoDan/checkUserDetails";
    String TUODAN_CLUB_EXIT = "TuoDan/AbortClub";
    /**
     * Payment for this club goes to the pay controller rather than TuoDan, as YUEBU_CLUB_PAY_VIP
     * also does.
     */
    String TUODAN_CLUB_PAY_VIP = "pay/TuoDanClubVipPay";

    /**
     * The club group repeats TuoDan's ClubInfo, ClubEventList, ClubUserList and AbortClub actions,
     * so only the first segment decides which kind of club is addressed.
     */
    String YUEBU_CLUB_INFO = "club/ClubInfo";
    String YUEBU_CLUB_GET_ACTS = "club/ClubEventList";
    String YUEBU_CLUB_PAY_VIP = "pay/YuebuClubVipPay";
    String YUEBU_CLUB_EXIT = "club/AbortClub";
    String YUEBU_CLUB_JOIN = "club/joinClub";
    /**
     * RefreshInfo appears only on the club controller; the TuoDan group has no matching action.
     */
    String YUEBU_CLUB_REFRESH_STICKY = "club/RefreshInfo";
    String YUEBU_CLUB_GET_MEMBERS = "club/ClubUserList";

    String YUEBU_COMMUNITY_SERVICE_INFO = "OneCommunity/OneCommunityInfo";
    String YUEBU_COMMUNITY_USERS = "OneCommunity/OneCommunityList";
    String YUEBU_COMMUNITY_SET_VISIBLE = "OneCommunity/OneCommunityShow";
    String YUEBU_COMMUNITY_EXIT = "OneCommunity/OutOneCommunity";
    /**
     * Unlike the two club groups, this payment action stays on its own OneCommunity controller
     * instead of pay.
     */
    String YUEBU_COMMUNITY_PAY_SERVICE = "OneCommunity/communityPayVip";

    String COURSE_MENU = "bailin/courseMenu";
    String COURSE_LOG = "bailin/courselog";
    /**
     * Another path ending in a question mark, so appended text forms a query string; its
     * neighbours on bailin end without one.
     */
    String COURSE_LIST = "bailin/courseList?";
    String COURSE_DETAILS = "bailin/courseDetails";
    String COURSE_SEARCH = "bailin/search";
    /**
     * JudgaList and AddJudga share the Judga stem; keep the spelling exactly as the server's
     * actions use it.
     */
    String COURSE_JUDGA_LIST = "bailin/JudgaList";
    String COURSE_ADD_JUDG = "bailin/AddJudga";

    /************************************************迭代*****************************************************/

    /**
     * 加入游缠
     */
    String CP_JOIN_CP = "cp/joincp";
    /**
     *加入悠伴
     */
    String CP_YUEBU_APPLY = "themes/themeAcceding";
    /**
     *取消申请
     */
    String CP_YUEBU_CANCEL_APPLY = "themes/cancelApply";
    /**
     * 拒绝或喜欢
     */
    String CP_YUEBU_DISLIKE = "themes/refuse";
    /**
     * Like sends themes/checkIn, paired with CP_YUEBU_DISLIKE on themes/refuse;
     * YUEBU_MATCH_DISLIKE uses refuse on CpDraw instead.
     */
    String CP_YUEBU_LIKE = "themes/checkIn";
    /**
     *申请
     */
    String CP_ADD_FRIEND_MOMENT = "invite/FriendsAdd";
    /**
     * 关闭朋友圈
     */
    String CP_FRIEND_MOMENT_CLOSE = "invite/FriendsClose";
    /**
     * 申请列表
     */
    String CP_FRIEND_MOMENT_LIST = "invite/friends";
    /**
     * 刷新朋友圈
     */
    String CP_FRIEND_MOMENT_REFRESH = "invite/RefreshFriends";
    /**
     * 朋友圈关注
     */
    String CP_FRIEND_MOMENT_FOLLOW_LIST = "invite/AttentionList";
    /**
     * Holds the same string as CP_FRIEND_MOMENT_MINE below, so both names reach one endpoint.
     */
    String CP_MY_FRIEND_MOMENT = "invite/MyFriends";
    /**
     * 清除朋友圈消息
     */
    String CP_FRIEND_MOMENT_MSG_CLEAR_UNCREAD = "invite/updateAllUnread";
    /**
     * 关闭朋友圈匹配
     */
    String CP_CLOSE_INVITE = "cp/InviteClose";

    /**
     * Invitation, InvitationAdd, MyInvita, RefreshInvita and DelInvita form one group on cp,
     * separate from the invite controller used by the friend-moment paths.
     */
    String CP_INVITATION = "cp/Invitation";
    String CP_INVITATION_ADD = "cp/InvitationAdd";
    String CP_MY_INVITE = "cp/MyInvita";
    String CP_REFRESH_INVITE = "cp/RefreshInvita";
    String CP_DEL_INVITE = "cp/DelInvita";
    /**
     * The chat list, invite-one and invite-chat actions also stay on cp, next to the invitation
     * actions above.
     */
    String CP_INVITE_CHAT_USERS = "cp/ChatList";
    String CP_INVITE_INVITED_USES = "cp/InviteOne";
    String CP_INVITE_ADD_CHAT = "cp/InviteChat";
    String CP_ACCEPT = "cp/Accept";
    String CP_FRIEND_MOMENT_GET = "invite/SquareShow";
    String CP_FRIEND_MOMENT_LIKE = "invite/likeSquareComment";
    /**
     * ShieldFriends is invite's shield action; the other controllers name theirs Shield or shield.
     */
    String CP_FRIEND_MOMENT_SHIDLD = "invite/ShieldFriends";

    /**
     * A single path is named for both join and exit, as CIRCLE_JOIN_EXIT is, so the path alone
     * does not tell the two apart.
     */
    String CP_CAR_JOIN_EXIT = "cp/joinCpCar";

    String CP_FRIEND_MOMENT_ADD_COMMENT = "invite/addComment";
    String CP_FRIEND_MOMENT_GET_COMMENT = "invite/SquareComment";
    String CP_FRIEND_MOMENT_DEL_COMMENT = "invite/delComment";
    /**
     * Uses the square controller although its neighbours use invite, and holds the same string as
     * TRENDS_MESSAGE_READ.
     */
    String CP_FRIEND_MOMENT_MESSAGE_READ = "square/updateMsgUnread";
    String CP_FRIEND_MOMENT_MESSAGES = "invite/squareMsg";

    /**
     * Same value as CP_MY_FRIEND_MOMENT; either constant reaches the one endpoint.
     */
    String CP_FRIEND_MOMENT_MINE = "invite/MyFriends";

    /**
     * The only path on the banner controller in this file.
     */
    String CP_BANNER = "banner/bannerlist";

    String CP_NEARBY = "cp/nearby";

    /**
     * ClearNearby and UpMatchNearby below are the other nearby-related actions on cp, besides
     * nearby itself.
     */
    String CP_CLEAR_NEARBY = "cp/ClearNearby";

    /**
     * One of several menu actions on bailin, along with courseMenu, EventMenu and getMoreMenu.
     */
    String CP_MENUE = "bailin/newMenu";

    /**
     * Sends the Optional action to cp, while YUEBU_MATCH_ALTENATE sends the same action name to
     * CpDraw.
     */
    String CP_ADD_BFT = "cp/Optional";

    /**
     * Relative like the rest despite the URL suffix in its name, so it still goes after BASE_URL.
     */
    String CP_BLIND_DATE_URL = "cp/angle_caption";

    /**
     * Shares the news controller with TOPIC_MORE_RECOMMEND and the NEWS_ constants further down.
     */
    String GET_CONTENT = "news/getContent";

    /**
     * The action is sent exactly as spelled here; renaming the constant does not change it.
     */
    String CIRCLE_COMMENT_SHIELD = "TuBu/CirecleShield";

    /**
     * FirstMatch and CustomMatch each have an Up-prefixed partner on the line after them, all on
     * cp.
     */
    String CP_FIRST_MATCH = "cp/FirstMatch";
    String CP_UP_FIRST_MATCH = "cp/UpFirstMatch";
    String CP_CUSTOM_MATCH = "cp/CustomMatch";
    String CP_UP_CUSTOM_MATCH = "cp/UpCustomMatch";
    String CP_UP_MATCH_NEARBY = "cp/UpMatchNearby";
    /**
     * Like the other VIP payments, this goes to the pay controller rather than the feature's own.
     */
    String CP_ACCURATE_RECOMMEND_VIP = "pay/JztjVipPay";


    /**
     * cplist is also CP_NEW_LIST's action, but there it is sent to CpDraw.
     */
    String CP_LIST = "cp/cplist";
    /**
     * Compare CP_YUEBU_MATCH: themes/matchCp uses a capital C, while this path uses matchcp on cp.
     */
    String CP_MATCH = "cp/matchcp";
    String CP_MATCH_FILTER_TYPE = "cp/getFavorType";
    String CP_MATCH_FILTER_TYPE_EDIT = "cp/EditCpFavor";
    /**
     * getFavorType, EditCpFavor and saveCpFavor make up the match-filter actions, all on cp.
     */
    String CP_MATCH_FILTER_TYPE_SAVE = "cp/saveCpFavor";
    String CP_NEAR_LOG = "cp/NearLog";
    String CP_VIP_LIST = "cp/VIPcpList";
    String CP_YUEBU_MATCH = "themes/matchCp";
    /**
     * Same themeAcceding action as CP_YUEBU_APPLY, which sends it to themes instead of cp.
     */
    String CP_THEME_ACCED = "cp/themeAcceding";
    String CP_YUEBU_LIST = "themes/CPSuccessList";
    String CP_YUEBU_VIP = "pay/CpVipPay";

    /**
     * cpThemeEvent is sent to themes here and to cp by CP_THEME_LIST on the line below.
     */
    String CP_YUEBU_EVENT_LIST = "themes/cpThemeEvent";

    String CP_THEME_LIST = "cp/cpThemeEvent";
    /**
     * Differs from CP_DEL_MATE only by the underscore and case in the action, so the two are
     * distinct paths.
     */
    String CP_DEL = "cp/del_mate";
    /**
     * 关闭游缠
     */
    String CP_CANCEL_CP = "cp/cancelCp";

    /***************************************************悠伴**********************************************/
    String FOLLOW_LIST = "Attention/MyAttention";
    /**
     * Checking status and inviting both use the Attention controller, like FOLLOW_USER and
     * FOLLOW_LIST.
     */
    String FOLLOW_GET_STATUS = "Attention/CheckAttention";
    String FOLLOW_INVITE = "Attention/InviteAttention";


    /***********************************************话题*************************************************/

    /**
     * 更多推荐列表
     */
    String TOPIC_MORE_RECOMMEND = "news/getIndexNews";

    /**
     * Uses TuBu, the same controller as the SPORT_CIRCLE comment actions.
     */
    String MY_CIRCLE_COMMENT = "TuBu/MyCircleCommentList";

    //寻宝
    String TREASURE_HUNT_GET_QUESTION = "game/xunbao_info";
    /**
     * Pairs with TREASURE_HUNT_GET_QUESTION on the game controller, which SPORT_MY_CHALLENGES also
     * uses.
     */
    String TREASURE_HUNT_ANSWER_QUESTION = "game/submit_answer";

    //悠伴
    String CLUB_VIP = "ClubVip/UserClubVip";

    String CLUB_APPLY = "ClubVip/clubApply";

    String CLUB_RECOMMEND = "ClubVip/clubRecommend";

    String CLUB_TEXT = "ClubVip/clubvipText";

    /**
     * The two Log actions pair with clubRecommend and clubApply above, all on ClubVip.
     */
    String CLUB_RECOMMEND_HISTORY = "ClubVip/clubRecommendLog";

    String CLUB_APPLY_HISTORY = "ClubVip/clubApplyLog";

    String CLUB_IS_NEED = "ClubVip/getIsCpUser";

    /**
     *悠伴移动端支付地址
     */
    String ACT_APPLY_PAY_TOKEN = "gold/goldPay";
    /**
     * Ends with a question mark, unlike EVENT_DO_PAY's pay/dopay; appended text becomes query
     * parameters.
     */
    String PAY_NEW_DO_PAY = "pay/newdopay?";
    String EVENT_LISTS = "bailin/eventlists";
    String HOME = "bailin/home";
    /**
     * HOME and NEW_HOME call different actions, home and index, on the same bailin controller.
     */
    String NEW_HOME = "bailin/index";
    String EVENT_COMMENT_LIST = "bailin/eventCommentlist";
    String EVENT_INFO = "event/eventInfo";
    String EVENT_ADD_COMMENT = "bailin/eventComment";
    String EVENT_DEL_COMMENT = "bailin/deleventComment";
    /**
     * Event payment goes to the pay controller while the surrounding event actions use bailin.
     */
    String EVENT_DO_PAY = "pay/dopay";
    String EVENT_COMMENT_LIKE = "bailin/eventCommentLike";
    String EVENT_COMMENT_DETAIL = "bailin/eventCommentShow";
    String EVENT_MENU = "bailin/EventMenu";
    String EVENT_MY = "bailin/myEvent";
    String MORE_MENU = "bailin/getMoreMenu";
    String EVENT_LIST = "bailin/eventlist";
    String EVENT_REPLY_LIST = "bailin/eventReply";
    /**
     * The SPORT_MOMENT group repeats the circle moment actions (square, Shield, insertSquare,
     * squareMsg and so on) with TuBu as the first segment.
     */
    String SPORT_MOMENT_LIST = "TuBu/square";
    String SPORT_MOMENT_SHIDLD = "TuBu/Shield";
    String SPORT_MOMENT_POST = "TuBu/insertSquare";
    String SPORT_MOMENT_MSG = "TuBu/squareMsg";
    String SPORT_MOMENT_MSG_CLEAR_UNREAD = "TuBu/updateAllUnread";
    String SPORT_MOMENT_MSG_TO_READ = "TuBu/updateMsgUnread";
    String SPORT_MOMENT_GET_COMMENTS = "TuBu/SquareComment";
    String SPORT_MOMENT_DETAIL = "TuBu/SquareShow";
    String SPORT_MOMENT_COMMENT_ADD = "TuBu/addSquareComment";
    String SPORT_MOMENT_COMMENT_DELETE = "TuBu/delSquareComment";
    String SPORT_MOMENT_LIKE = "TuBu/likeSquareComment";
    String SPORT_MOMENT_FOLLOW = "TuBu/AttentionList";
    String SPORT_MOMENT_DELETE = "TuBu/delSquare";
    /**
     * YueBu and JiaoYou share action names such as square, insertSquare, search, MatchPay and
     * mySquare, so only the controller decides which is reached.
     */
    String YUEBU_FRIEND_MOMENT_LIST = "YueBu/square";
    String TUBU_FRIEND_MOMENT_LIST = "JiaoYou/square";
    String YUEBU_FRIEND_MOMENT_POST = "YueBu/insertSquare";
    String TUBU_FRIEND_MOMENT_POST = "JiaoYou/insertSquare";
    String TUBU_FRIEND_INFO = "JiaoYou/info";
    String TUBU_FRIEND_MATCH_RESULT = "JiaoYou/search";
    String TUBU_FRIEND_MATCH_PAY = "JiaoYou/MatchPay";
    String TUBU_FRIEND_MATCH_MY_PAY = "JiaoYou/myPaySquare";
    String TUBU_FRIEND_MOMENT_MY = "JiaoYou/mySquare";
    /**
     * The JiaoYou filter list calls SearchSquare, while the YueBu counterpart below calls
     * SearchSquareType.
     */
    String TUBU_FRIEND_MOMENT_FILTER_LIST = "JiaoYou/SearchSquare";
    String TUBU_FRIEND_MOMENT_DELETE = "JiaoYou/delSquare";
    String SQUARE_INDEX = "square/index";
    String SQUARE_POST = "square/insertSquare";
    String SQUARE_ADD_COMMENT = "square/addSquareComment";
    String SQUARE_DEL_COMMENT = "square/delSquareComment";
    String SQUARE_COMMENT = "square/SquareComment";
    String SQURAE_LIKE_COMMENT = "square/likeSquareComment";
    String SQUARE_DEL = "square/delSquare";
    /**
     * The square controller's shield action is lowercase; keep it as written.
     */
    String SQUARE_SHIDLD = "square/shield";
    String SQUARE_MOMENT_LIST_RECOMMEND = "square/recommendList";
    String SQUARE_MOMENT_LIST_FOLLOW = "square/AttentionList";
    String SQUARE_CLEAR_UNREAD = "square/updateAllUnread";
    /**
     * The Topic controller has its own SquareList and insertSquare actions, separate from the
     * square ones above.
     */
    String SQUARE_TOPIC_LIST = "Topic/TopicList";
    String SQUARE_TOPIC_DETAIL = "Topic/TopicInfo";
    String SQUARE_MY_TOPIC = "Topic/MyTopic";
    String SQUARE_TOPIC_DETAIL_LIST = "Topic/SquareList";
    String SQUARE_TOPIC_SEND = "Topic/insertSquare";
    String OTO_INDEX = "oto/OtoIndex";
    String OTO_MENU = "oto/OtoMenu";
    String OTO_THREAD = "oto/otoThread";
    String OTO_UPLOAD_THREAD = "oto/otoUploadThread";
    String OTO_TEACHER_SHOW = "oto/OtoTeacherShow";
    String OTO_ORDER_UPLOAD = "oto/OtoOrderUpload";
    String OTO_TEACHER_TIME = "oto/OtoTeacherTime";
    String OTO_MY_ORRDER = "oto/OtoMyOrders";
    String OTO_SAVE_ADVISORY_TIME = "oto/SaveAdvisoryTime";

    /**
     * setPay stays on the oto controller rather than pay, unlike most payment paths here.
     */
    String OTO_SET_PAY = "oto/setPay";

    String OTO_ORDERS_DETAIL = "oto/OtoOrdersDetail";
    String MESSAGE_MENU = "message/menu";
    String MESSAGE_PRIVATE_MENU = "message/WhisperMenu";
    String MESSAGE_PRIVATE_MENUS = "message/WhisperMenus";
    String MESSAGE_PRIVATE_MESSAGE = "message/WhisperList";
    String MESSAGE_LIST = "message/MessageList";
    String MESSAGE_FOLLOW_LIST = "Attention/MyAttentionMsg";
    /**
     * Listed with the message paths, but sent to the event controller, as the follow-message list
     * on the previous line is sent to Attention.
     */
    String MESSAGE_COMMENT_LIST = "event/InteractiveList";
    String MESSAGE_MESSAGE = "message/message";
    String MESSAGE_STATUS = "message/saveMsgStatus";
    String MESSAGE_CLEAR_UNREAD = "message/saveAllMsgStatus";
    String NEWS_GET_LIST = "news/getList";
    String NEWS_ADD_PRAISE = "news/addPraise";
    String NEWS_ADD_REPORT = "news/addReport";
    String NEWS_ADD_COLLECTION = "news/addCollection";
    String NEWS_ADD_COMMENT = "news/addComment";
    String NEWS_ADD_REPLY = "news/addReply";
    /**
     * Calls addPraiseToReply, a separate action from the addPraise used by NEWS_ADD_PRAISE.
     */
    String MEWS_ADD_PRAISE_REPLY = "news/addPraiseToReply";
    String NEWS_DEL_COMMENT = "news/delComment";
    String NEWS_DEL_REPLY = "news/delReply";
    String NEWS_GET_COMMEND = "news/getCommentList";
    String NEWS_GET_REPLY = "news/getReply";
    String NEWS_COMMENT_DETAIL = "news/CommentShow";
    String NEWS_GET_COLLECTION = "news/getCollection";
    String NEWS_DEL_COLLECTION = "news/delCollection";
    String NEWS_LIKE_DISLIKE = "news/addLikeOrNot";
    String MINE_MENU = "user/getUserMenu";
    /**
     * Uses addReport on the report controller, while NEWS_ADD_REPORT sends the same action name to
     * news.
     */
    String ADD_REPORT = "report/addReport";
    String LIVE_LIST = "video/liveList";
    /**
     * Spans four segments instead of two; the whole string follows BASE_URL unchanged.
     */
    String LIVE_CREATE_ROOM = "Vcloud/roomCreate/room/create";
    String LIVE_GET_ROOM = "Vcloud/getRoomId";
    String LIVE_END = "Vcloud/endLive";
    /**
     * Three segments, ending in pid with no trailing slash.
     */
    String COUNSELING_MENU = "menu/getMenuList/pid";

    /**
     * Ends with a slash, so any text appended to it becomes a further path segment, not part of
     * the getGold action name.
     */
    String CHALLENGE_TUODAN_GET_TOKEN = "walk/getGold/";
    String HOME_YUEBAN_ACTS = "walk/getCompanion";

    String SPORT_COMMUNITY_EXIT = "TuBu/AbortCommunity";
    String SPORT_COMMUNITY_GET_MEMBERS = "TuBu/CommunityUserList";
    /**
     * Join and exit here send the Community actions to TuBu rather than the Community controller.
     */
    String SPORT_COMMUNITY_JOIN = "TuBu/joinCommunity";

    /**搜索*/
    String YUEBU_FRIEND_MATCH_RESULT = "YueBu/search";
    /**匹配支付*/
    String YUEBU_FRIEND_MATCH_PAY = "YueBu/MatchPay";
    /**匹配成功支付*/
    String YUEBU_FRIEND_MATCH_GOLD_PAY = "YueBu/MatchGoldPay";
    /**  我参与的动态列表 */
    String YUEBU_FRIEND_MATCH_MY_PAY = "YueBu/myPaySquare";
    /**  自己的动态列表*/
    String YUEBU_FRIEND_MOMENT_MY = "YueBu/mySquare";
    /**  搜索结果列表 */
    String YUEBU_FRIEND_MOMENT_FILTER_LIST = "YueBu/SearchSquareType";
    /**  删除 */
    String YUEBU_FRIEND_MOMENT_DELETE = "YueBu/delSquare";
}
