/*
 * Holds the parsed price-list reply: code and message, then data wrapping a list of PriceBean
 * entries, each with a month count, a price and a title, all as strings. PayTypeAdapter shows
 * these entries and reports the month of the chosen one.
 */
package com.elsanex.toyo.function.person.bean;

import java.util.List;

/**
 * pay/vipPrice：会员服务的价目，每项是开通的月数、价格和说明
 */
public class PayTypeInfo {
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

    public static class DataBean {
        private List<PriceBean> list;

        public List<PriceBean> getList() {
            return list;
        }
    }

    public static class PriceBean {
        private String month;
        private String price;
        private String title;

        public String getMonth() {
            return month;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }
    }
}
