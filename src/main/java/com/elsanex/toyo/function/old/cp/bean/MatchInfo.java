/*
 * Wraps a server reply (a code, a message and a data payload) in which the payload carries a sort
 * list and a user-favor record of four match strings. The MatchBean helpers turn that record into
 * one display string each, and every helper falls back to "无" when nothing usable is set. Every
 * helper reads userfavor directly, so one must already be supplied, by a setter or by
 * deserialization, before any helper is called. Emptiness is judged by EmptyUtils.isNotEmpty
 * throughout.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.util.List;

import me.valmetor.base.tools.json.EmptyUtils;

public class MatchInfo {

    private String code;
    private MatchBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public MatchBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(MatchBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Payload of the reply: sort holds the list as received, and userfavor holds the four match
     * strings that the helper methods below choose between.
     */
    public static class MatchBean {

        private List<String> sort;
        private UserfavorBean userfavor;

        /**
         * Returns custom_match1 whenever it is non-empty, even when it is "其它", and otherwise "无".
         * Unlike getCustMatchInfo, it never falls back to custom_match2.
         */
        public String getCusMatchInfo2() {
            if (EmptyUtils.isNotEmpty(userfavor.getCustom_match1())) {
                return userfavor.getCustom_match1();
            } else {
                return "无";
            }
        }

        /**
         * Prefers custom_match1 unless it is empty or exactly "其它", then custom_match2, then "无".
         * For example, custom_match1 = "其它" with custom_match2 = "A" gives "A", and both empty
         * gives "无".
         */
        public String getCustMatchInfo() {
            if (EmptyUtils.isNotEmpty(userfavor.getCustom_match1()) && !userfavor.getCustom_match1().equals("其它")) {
                return userfavor.getCustom_match1();
            } else if (EmptyUtils.isNotEmpty(userfavor.getCustom_match2())) {
                return userfavor.getCustom_match2();
            } else {
                return "无";
            }
        }

        /**
         * Same priority as getCustMatchInfo, applied to the car fields: car_match1 unless it is
         * empty or "其它", then car_match2, then "无".
         */
        public String getMatchInfo() {
            if (EmptyUtils.isNotEmpty(userfavor.getCar_match1()) && !userfavor.getCar_match1().equals("其它")) {
                return userfavor.getCar_match1();
            } else if (EmptyUtils.isNotEmpty(userfavor.getCar_match2())) {
                return userfavor.getCar_match2();
            } else {
                return "无";
            }
        }

        /**
         * Uses car_match1 only: any non-empty value, "其它" included, is returned as is, and an
         * empty one gives "无".
         */
        public String getMatchInfo2() {
            if (EmptyUtils.isNotEmpty(userfavor.getCar_match1())) {
                return userfavor.getCar_match1();
            } else {
                return "无";
            }
        }

        public List<String> getSort() {
            return sort;
        }

        public UserfavorBean getUserfavor() {
            return userfavor;
        }

        public void setSort(List<String> sort) {
            this.sort = sort;
        }

        public void setUserfavor(UserfavorBean userfavor) {
            this.userfavor = userfavor;
        }

        /**
         * Plain holder for the four favor strings; it does no checks of its own and leaves all
         * choosing to the MatchBean helpers.
         */
        public static class UserfavorBean {

            private String car_match1;
            private String car_match2;
            private String custom_match1;
            private String custom_match2;

            public String getCar_match1() {
                return car_match1;
            }

            public String getCar_match2() {
                return car_match2;
            }

            public String getCustom_match1() {
                return custom_match1;
            }

            public String getCustom_match2() {
                return custom_match2;
            }

            public void setCar_match1(String car_match1) {
                this.car_match1 = car_match1;
            }

            public void setCar_match2(String car_match2) {
                this.car_match2 = car_match2;
            }

            public void setCustom_match1(String custom_match1) {
                this.custom_match1 = custom_match1;
            }

            public void setCustom_match2(String custom_match2) {
                this.custom_match2 = custom_match2;
            }
        }
    }
}
