/*
 * Holds four string values for a helper entry and supports Java serialization.
 */
package com.elsanex.toyo.function.old.cp.bean;

import java.io.Serializable;

public class CpHelperBean implements Serializable
{
    /**
     * Fixed at 1L so serialized forms keep matching after edits to the class; all four fields are
     * strings, which serialize directly.
     */
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String cp_uid;
    private String time;
    private String username;

    public String getAvatar()
    {
        return avatar;
    }

    public String getCp_uid()
    {
        return cp_uid;
    }

    public String getTime()
    {
        return time;
    }

    public String getUsername()
    {
        return username;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setCp_uid(String cp_uid)
    {
        this.cp_uid = cp_uid;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

}
