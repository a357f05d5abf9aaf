/*
 * Holds the key names under which user, token, join-form, sport and activity-draft values are
 * saved and read back, so the code writing a value and the code reading it use one shared key.
 * Each field is implicitly a public static final string, and a stored entry is found only by that
 * string, so changing a value leaves data saved under the old key unreachable.
 */
package me.valmetor.base.constant;

public interface SPKey {

    String SAVE_USER = "save_userInfo";
    String SAVE_USER_CARD = "save_userInfo_card";
    String SAVE_USER_PHONE = "save_user_phone";
    String SAVE_USER_NAME = "save_user_name";
    String SAVE_USER_ADDRESS = "save_user_address";

    String SAVE_USER_UID = "save_user_uid";
     String SAVE_TOKEN = "save_token";
    /**
     * 记录token生成时间
     */
    String SAVE_TOKEN_TIME = "save_token_time";

    String SAVE_JOIN_USERNAME = "save_join_userName";
    String SAVE_JOIN_SEX = "save_join_sex";
    String SAVE_JOIN_OLD = "save_join_old";
    String SAVE_JOIN_JOB = "save_join_job";
    String SAVE_JOIN_BIRTHPLACE = "save_join_birthplace";
    String SAVE_JOIN_PHONE = "save_join_phone";
    String SAVE_JOIN_ID_CARD = "save_join_id_card";
    /**
     * The _2 keys hold a second set of join details next to the first, each under its own separate
     * key.
     */
    String SAVE_JOIN_USERNAME_2 = "save_join_userName_2";
    String SAVE_JOIN_OLD_2 = "save_join_old_2";
    String SAVE_JOIN_PHONE_2 = "save_join_phone_2";
    String SAVE_JOIN_ID_CARD_2 = "save_join_id_card2";


    /**
     * 用户运动信息
     */
    String SPORT_EVENT_ID = "sport_event_Id";
    String SPORT_PARK_ID = "sport_park_Id";
    String SPORT_COMMUNITY_ID = "sport_community_id";
    String SPORT_TYPE = "sport_type";
    String SPORT_COORDINATES = "sport_coordinates";
    String SPORT_FIRST_USE = "sport_first_use";
    String SAVE_QINIU_TOKEN = "save_qiniu_token";


    /**
     * 约伴发布活动缓存
     */
    String SAVE_YUEBAN_ACT_TITLE = "save_yueban_act_title";
    String SAVE_YUEBAN_ACT_INTRO = "save_yueban_act_intro";

}
