/*
 * Holds a response envelope of message, code and a nested Like payload, which carries a result, a
 * like count and a like status. All values are kept as strings. Values are only stored and
 * returned; nothing is parsed or checked here.
 */
package com.elsanex.toyo.function.event.bean;

public class EventLikeInfo {

    private String msg;
    private Like data;
    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Like getData() {
        return data;
    }

    public void setData(Like data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static nested, so it can be created without an EventLikeInfo instance. like_num stays a
     * string, so callers must parse it before doing arithmetic.
     */
    public static class Like {

        private String result;
        private String like_num;
        private String like_status;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getLike_status() {
            return like_status;
        }

        public void setLike_status(String like_status) {
            this.like_status = like_status;
        }
    }
}
