/*
 * Defines the string tags that name events posted on an event bus, so a sender and its subscribers
 * agree on one shared key. Each field is implicitly a public static final constant of the
 * interface, and the nested LoginStatus interface groups further tags around login, logout and
 * refreshes. Senders and receivers match on the string value, not the constant name, so values
 * must stay distinct, and editing a value breaks every listener still using the old string.
 */
package me.valmetor.base.constant;

/**
 * <p>
 * 事件总线
 */

public interface EventTags {
    String CHANGE_SQUARE_STUTAS = "change_square_status";
    String SEND_CHANGE_TEAM = "send_change_team";
    //    圈子关注列表刷新
    String JOIN_OR_EXIT_CIRCLE = "join_or_exit_circle";
    String FOLLOW_STATUS_CHANGED = "follow_status_changed";
    //点赞
    String CHANGE_CIRCLE_LIKE_STATUS = "change_circle_like_status";
    String CHANGE_CIRCLE_INFORMATION = "change_circle_information";

    String CIRCLE_SETTING_UPDATE = "circle_setting_update";
    //  圈子社交删除
    String CIRCLE_MOMENT_DELETE = "circle_moment_delete";
    String MOMENT_DELETE = "moment_delete";
    String PROMOTION_MOMENT_DELETE = "promotion_moment_delete";
    String MOMENT_UPDATE = "moment_update";
    /**
     * 更新动态圈子未读数量
     */
    String MOMENT_UPDATE_NUM = "moment_update_num";

    /**
     * TAB_SIZE is an int among string tags, so it carries a number rather than naming an event.
     */
    int TAB_SIZE = 5;
    String NIM_ACTION_CLICKED = "nim_action_clicked";
    String NIM_AVCHAT_HANGUP = "nim_avchat_hangup";
    String NIM_BALANCE_UPDATE = "nim_balance_update";
    /**
     * The bus carries the value, not the name, so subscribers keyed on this constant receive posts
     * tagged "nim_go_wallet_activity".
     */
    String NIM_GO_OTHER_ACTIVITY = "nim_go_wallet_activity";

    String COMMENT_POST = "comment_post";

    /**
     * 消息数量
     */
    String MESSAGE_NUMBER = "message_number";
    String UPDATE_COLLECT_LIST = "update_collect_list";
    String UPDATE_ACT_DATA = "update_act_data";
    String YUEBAN_ATTENTION_UPDATE = "yueban_attention_update";
    String UPDATE_CP_INVITE_LIST = "update_cp_invite_list";

    //配置标签后，关闭模糊搜索CP页面
    String CP_CLOSE_MATCH_ACTIVITY = "cp_close_match_activity";
    String UPDATE_USER_INFO = "update_user_info";

    String UPDATE_PUBLISH = "update_publish";
    String UPDATE_USER_BALANCE = "update_user_balance";

    String HOME_PAGE_UPDATE_DATA = "home_page_update_data";
    String COMMENT_SHOW_MEDIA = "comment_show_media";

//    钱包余额变动接口
    String WALLET_BALANCE_UPDATE = "wallet_balance_update";

    String SHOW_SQURE_MOMENT_TAB = "show_squre_moment_tab";

    String UPDATE_PLATFORM_MESSAGE = "update_platform_message";

    /**
     * As elsewhere, the value here differs from the constant name, so code matching by literal
     * must use "yueban_act_update_list".
     */
    String YUEBAN_ACT_UPDATE = "yueban_act_update_list";
    String MATCH_UPDATE_LIST = "match_update_list";

    String CP_SHOW_PAY_VIP_DIALOG = "cp_show_pay_vip_dialog";

    String SHOW_SPECIAL_COUNSELING_ITEM = "show_special_counseling_item";

    String YUEBAN_ACT_GET_POI_RESULT = "yueban_act_get_poi_result";

    //grant vip
    String CP_FRIEND_MOMENT_VIP = "cp_friend_moment_vip";
    String CP_INVITE_VIP = "cp_invite_vip";
    String CP_UPDATE_YUEBU_CP_LIST = "cp_update_yuebu_cp_list";
    String HOME_BANNER_CLICK = "home_banner_click";

    String CLUB_VIP_OPENED = "club_vip_opened";
    String YUEBU_CLUB_JOIN_NOTICE = "yuebu_club_join_notice";
    String USER_PROFILE_UPDATED = "user_profile_updated";

    String GIFT_OWNED_UPDATE = "gift_owned_update";

    String CLUB_MEMBER_CHANGE = "club_member_change";

    String PERSON_UPDATE = "person_update";


    String CHANGEOUYU = "change_ouyu";

    String SPORT_COMMUNITY_STATUS = "sport_community_status";

    String SPORT_DATA_UPDATE = "sport_data_update";
    /**
     * 自走游离开
     */
    String SELF_WALKING_ACTIVITY_TO_CLOSE = "self_walking_activity_to_close";
    /**
     * 自走游选定人传位置
     */
    String SELF_WALKING_POST_MY_LOCATION = "self_walking_post_my_location";

    /**
     * 自走游卖点
     */
    String SELF_WALKING_SHOW_THE_PARK = "self_walking_show_the _park";

    /**
     * 自走游卖点销毁
     */
    String SELF_WALKING_PARK_FRAGMENT_DISMISS = "self_walking_park_fragment_destroy";

    String TREASURE_HUNT_SHOW_ANSWER_RESULT = "treasure_hunt_show_answer_result";

    String SPORT_STATUS_CHANGED = "sport_status_changed";

    String MATCH_RECOMMEND_REMOVE_USER = "match_recommend_remove_user";
    String FILTER_CHANGED_UPDATE_DATA = "filter_changed_update_data";
    String SHOW_BOTTOM_TAB = "show_bottom_tab";

    /**
     * A nested interface is implicitly static, so these tags are reached as
     * EventTags.LoginStatus.SEND_LOGIN and stay apart from the top-level tags.
     */
    interface LoginStatus {
        String SEND_LOGIN = "send_login";
        String SEND_LOGOUT = "send_logout";
        String ORDER_REFRESH = "order_refresh";
        String CUSTOM_REFRESH = "custom_refresh";

        String SEND_UPDATE_YUN = "send_update_yun";
    }


}
