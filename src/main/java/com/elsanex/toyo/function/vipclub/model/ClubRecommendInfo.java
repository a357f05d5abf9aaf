package com.elsanex.toyo.function.vipclub.model;

/** The answer of ClubVip/clubRecommend: the match the member club found (its cid). */
public class ClubRecommendInfo {
    private String code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String cid;

        public String getCid() {
            return cid;
        }
    }
}
