// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): an action of a chat's "more" panel.
// The chat screen shows it as a button under its title and runs onClick when it is tapped.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final String title;
    private String account;
    private transient Activity activity;

    protected BaseAction(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The peer of the chat the action belongs to. */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /** The chat screen the action is on. */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void onClick();
}
