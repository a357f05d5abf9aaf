// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/** A file carried by a message; the stand-in keeps it where it lies on disk. */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String displayName;
    protected String extension;
    protected String md5;
    protected String url;

    public FileAttachment() {
    }

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.displayName = displayName;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        this.extension = dot >= 0 ? name.substring(dot + 1) : "";
        this.url = file.toURI().toString();
    }

    public String getPath() {
        return path;
    }

    public String getPathForSave() {
        return path;
    }

    public String getThumbPathForSave() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExtension() {
        return extension;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"name\":\"" + displayName + "\",\"size\":" + size + ",\"ext\":\"" + extension + "\"}";
    }
}
