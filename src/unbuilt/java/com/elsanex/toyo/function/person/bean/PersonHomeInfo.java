package com.elsanex.toyo.function.person.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 个人home的详细信息
 */
public class PersonHomeInfo {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private UserinfoBean userinfo;
        /**
         * Keyed by string, with each key mapped to a list of strings. The map is returned as
         * stored.
         */
        private Map<String, List<String>> select;
        /**
         * ImagesBean is also the element type of UserImageInfo.data, so changing it affects both
         * classes.
         */
        private List<ImagesBean> images;
        private List<String> tag;
        /**
         * The SerializedName value "Gift" differs from the field name. Renaming the field leaves this value
         * as it is.
         */
        @SerializedName(value = "Gift")  // 收到的礼物列表
        private ReceivedGiftBean receivedGiftBean;
        /**
         * Like the gift field, this field carries its own SerializedName name, "Reward".
         */
        @SerializedName(value = "Reward") // 收到的打赏列表
        private ReceivedRewardBean receivedRewardBean;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public Map<String, List<String>> getSelect() {
            return select;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public ReceivedGiftBean getReceivedGiftBean() {
            return receivedGiftBean;
        }

        public void setReceivedGiftBean(ReceivedGiftBean receivedGiftBean) {
            this.receivedGiftBean = receivedGiftBean;
        }

        public ReceivedRewardBean getReceivedRewardBean() {
            return receivedRewardBean;
        }

        public void setReceivedRewardBean(ReceivedRewardBean receivedRewardBean) {
            this.receivedRewardBean = receivedRewardBean;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public void setSelect(Map<String, List<String>> select) {
            this.select = select;
        }

        /**
         * Static nested class, so it can be created without a DataBean.
         */
        public static class UserinfoBean {

            /**
             * Every field except followStatus is a String, even numeric-looking ones such as
             * user_height and user_age.
             */
            private String user_nation;
            private String user_height;
            private String user_salary;
            private String about_house;
            private String occupation;
            private String user_education;
            /**
             * The SerializedName value "user_attention" is kept apart from the Java name followStatus. It is
             * an int, so a missing value reads as 0.
             */
            @SerializedName(value = "user_attention")
            private int followStatus;  //关注的状态
            private String avatar;
            private String user_city;
            private String user_birthcity;
            private String user_native_city;
            private String user_birthday;
            private String user_black;
            private String user_marry;
            private String user_age;
            private String user_friends;
            private String user_sex;
            private String user_outward;
            private String username;

            public String getUser_nation() {
                return user_nation;
            }

            public String getUser_height() {
                return user_height;
            }

            public String getUser_salary() {
                return user_salary;
            }

            public String getAbout_house() {
                return about_house;
            }

            public String getOccupation() {
                return occupation;
            }

            public String getUser_education() {
                return user_education;
            }

            public int getFollowStatus() {
                return followStatus;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUser_city() {
                return user_city;
            }

            public String getUser_birthcity() {
                return user_birthcity;
            }

            public String getUser_native_city() {
                return user_native_city;
            }

            public String getUser_birthday() {
                return user_birthday;
            }

            public String getUser_black() {
                return user_black;
            }

            public String getUser_marry() {
                return user_marry;
            }

            public String getUser_age() {
                return user_age;
            }

            public String getUser_friends() {
                return user_friends;
            }

            public String getUser_sex() {
                return user_sex;
            }

            public String getUser_outward() {
                return user_outward;
            }

            public String getUsername() {
                return username;
            }

            public void setUser_nation(String user_nation) {
                this.user_nation = user_nation;
            }

            public void setUser_height(String user_height) {
                this.user_height = user_height;
            }

            public void setUser_salary(String user_salary) {
                this.user_salary = user_salary;
            }

            public void setAbout_house(String about_house) {
                this.about_house = about_house;
            }

            public void setOccupation(String occupation) {
                this.occupation = occupation;
            }

            public void setUser_education(String user_education) {
                this.user_education = user_education;
            }

            public void setFollowStatus(int followStatus) {
                this.followStatus = followStatus;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setUser_city(String user_city) {
                this.user_city = user_city;
            }

            public void setUser_birthcity(String user_birthcity) {
                this.user_birthcity = user_birthcity;
            }

            public void setUser_native_city(String user_native_city) {
                this.user_native_city = user_native_city;
            }

            public void setUser_birthday(String user_birthday) {
                this.user_birthday = user_birthday;
            }

            public void setUser_black(String user_black) {
                this.user_black = user_black;
            }

            public void setUser_marry(String user_marry) {
                this.user_marry = user_marry;
            }

            public void setUser_age(String user_age) {
                this.user_age = user_age;
            }

            public void setUser_friends(String user_friends) {
                this.user_friends = user_friends;
            }

            public void setUser_sex(String user_sex) {
                this.user_sex = user_sex;
            }

            public void setUser_outward(String user_outward) {
                this.user_outward = user_outward;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * Has both a no-argument and a two-argument constructor. The two-argument one takes img_id
         * first, then img.
         */
        public static class ImagesBean {

            private String img_id;
            private String img;

            public ImagesBean(String img_id, String img) {
                this.img_id = img_id;
                this.img = img;
            }

            public ImagesBean() {
            }

            public String getImg_id() {
                return img_id;
            }

            public String getImg() {
                return img;
            }

            public void setImg_id(String img_id) {
                this.img_id = img_id;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * Not static, unlike UserinfoBean and ImagesBean. Creating one needs an enclosing
         * DataBean, as in dataBean.new ReceivedGiftBean().
         */
        public class ReceivedGiftBean {

            /**
             * The total is a String, separate from the list. Nothing here keeps it equal to the
             * list size.
             */
            private String count;      //收到的礼物总量
            /**
             * Both this list and the one in ReceivedRewardBean carry SerializedName "data" and hold
             * ReceivedReward elements.
             */
            @SerializedName(value = "data")
            private List<ReceivedReward> receivedGifts;   //收到的礼物列表

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public List<ReceivedReward> getReceivedGifts() {
                return receivedGifts;
            }

            public void setReceivedGifts(List<ReceivedReward> receivedGifts) {
                this.receivedGifts = receivedGifts;
            }
        }

        /**
         * Also a non-static inner class, with the same shape as ReceivedGiftBean.
         */
        public class ReceivedRewardBean {
            private String count;      //收到的打赏总量
            @SerializedName(value = "data")
            private List<ReceivedReward> receivedRewards;   //收到的打赏列表

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public List<ReceivedReward> getReceivedRewards() {
                return receivedRewards;
            }

            public void setReceivedRewards(List<ReceivedReward> receivedRewards) {
                this.receivedRewards = receivedRewards;
            }

        }

    }
}
