/*
 * Holds one kind of received gift as an icon string and a count that is also kept as a string,
 * each with a getter and a setter.
 */
package com.elsanex.toyo.function.person.bean;

/**
 * 收到的一种礼物或打赏：图标和收到的个数
 */
public class ReceivedReward {
    private String icon;
    private String count;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
