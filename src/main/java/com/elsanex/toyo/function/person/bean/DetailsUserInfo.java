/*
 * Carries a user details response: a code, a message and one DataBean. The DataBean holds profile
 * values, a nested UserTagBean of seven string lists, and a separate color list. All accessors are
 * plain except getSex, which turns the stored code into display text. The setter stores the raw
 * code, so setSex("1") followed by getSex() gives "男", not "1".
 */
package com.elsanex.toyo.function.person.bean;

import java.util.List;

/**
 * 用户的详细信息
 */
public class DetailsUserInfo {

    /**
     * code and msg are kept as strings exactly as set.
     */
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

        private String avatar;
        private String nickname;
        private String sex;
        /**
         * The only numeric profile value; it reads 0 until set, unlike the string fields, which
         * read null.
         */
        private int age;
        private String city;
        private String birth;
        private UserTagBean user_tag;
        /**
         * Held apart from user_tag; nothing in this class pairs its entries with the tag lists.
         */
        private List<String> colorArray;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Maps "0" to 未填写, "1" to 男 and "2" to 女, and returns any other value unchanged, so "3"
         * comes back as "3". It calls equals on the stored value, so sex must be set before this
         * method is called.
         */
        public String getSex() {
            if(sex.equals("0")) {
                return "未填写";
            }else if(sex.equals("1")) {
                return "男";
            }else if(sex.equals("2")) {
                return "女";
            }else {
                return sex;
            }
        }

        public int getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getBirth() {
            return birth;
        }

        /**
         * Returns the nested tag object itself, so changes to its lists are visible through this
         * DataBean.
         */
        public UserTagBean getUser_tag() {
            return user_tag;
        }

        public List<String> getColorArray() {
            return colorArray;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setUser_tag(UserTagBean user_tag) {
            this.user_tag = user_tag;
        }

        public void setColorArray(List<String> colorArray) {
            this.colorArray = colorArray;
        }

        /**
         * Seven independent string lists, one per topic. Each getter returns its list as stored,
         * so a list never set reads as null.
         */
        public static class UserTagBean {
            private List<String> user_anime;
            private List<String> user_character;
            private List<String> user_eat;
            private List<String> user_footprints;
            private List<String> user_motion;
            private List<String> user_movie;
            private List<String> user_music;

            public List<String> getUser_anime() {
                return user_anime;
            }

            public List<String> getUser_character() {
                return user_character;
            }

            public List<String> getUser_eat() {
                return user_eat;
            }

            public List<String> getUser_footprints() {
                return user_footprints;
            }

            public List<String> getUser_motion() {
                return user_motion;
            }

            public List<String> getUser_movie() {
                return user_movie;
            }

            public List<String> getUser_music() {
                return user_music;
            }

            public void setUser_anime(List<String> user_anime) {
                this.user_anime = user_anime;
            }

            public void setUser_character(List<String> user_character) {
                this.user_character = user_character;
            }

            public void setUser_eat(List<String> user_eat) {
                this.user_eat = user_eat;
            }

            public void setUser_footprints(List<String> user_footprints) {
                this.user_footprints = user_footprints;
            }

            public void setUser_motion(List<String> user_motion) {
                this.user_motion = user_motion;
            }

            public void setUser_movie(List<String> user_movie) {
                this.user_movie = user_movie;
            }

            public void setUser_music(List<String> user_music) {
                this.user_music = user_music;
            }
        }
    }
}
