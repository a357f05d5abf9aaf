package com.elsanex.toyo.function.professor.bean;

/**
 * The answer of the pay/* order routes: the order the server created, with the fields the WeChat
 * Pay SDK takes (appid ... sign) or the Alipay order string (orderInfo). video_log "1" means no
 * payment is needed (already paid); order_id names the order.
 */
public class PayBean {
    private String code;
    private String msg;
    private RetBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RetBean getData() {
        return data;
    }

    public void setData(RetBean data) {
        this.data = data;
    }

    public static class RetBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String orderInfo;
        private String video_log;
        private String order_id;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getVideo_log() {
            return video_log;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
