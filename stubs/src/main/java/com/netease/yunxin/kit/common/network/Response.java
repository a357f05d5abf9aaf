// Stand-in for the NetEase yunxin base library (alog/common): not served by the registry.
package com.netease.yunxin.kit.common.network;

/** The envelope every kit server answer comes in: code 0 is success, data the payload. */
public class Response<T> {
    private int code;
    private String msg;
    private String requestId;
    private T data;

    public Response(int code, String msg, String requestId, T data) {
        this.code = code;
        this.msg = msg;
        this.requestId = requestId;
        this.data = data;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public String getRequestId() { return requestId; }
    public T getData() { return data; }

    public boolean isSuccessful() {
        return code == 0;
    }
}
