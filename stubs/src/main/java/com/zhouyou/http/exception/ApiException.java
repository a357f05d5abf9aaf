// Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which the registry does not serve:
// the failure handed to CallBack.onError, with an HTTP status or one of the ERROR codes.
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ApiException extends Exception {
    private final int code;
    private final String message;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        this(throwable, code, throwable.getMessage());
    }

    private ApiException(Throwable throwable, int code, String message) {
        super(throwable);
        this.code = code;
        this.message = message;
        this.displayMessage = message + "(code:" + code + ")";
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String msg) {
        this.displayMessage = msg + "(code:" + code + ")";
    }

    /** A non-2xx answer: the code is the HTTP status. */
    public static ApiException httpError(int status, String reason) {
        return new ApiException(new Exception("HTTP " + status + " " + reason), status, "HTTP " + status + " " + reason);
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof JsonParseException) {
            return new ApiException(e, ERROR.PARSE_ERROR, "解析错误");
        }
        if (e instanceof ClassCastException) {
            return new ApiException(e, ERROR.CAST_ERROR, "类型转换错误");
        }
        if (e instanceof ConnectException) {
            return new ApiException(e, ERROR.NETWORD_ERROR, "连接失败");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, ERROR.TIMEOUT_ERROR, "连接超时");
        }
        if (e instanceof UnknownHostException) {
            return new ApiException(e, ERROR.UNKNOWNHOST_ERROR, "无法解析该域名");
        }
        if (e instanceof java.io.IOException) {
            return new ApiException(e, ERROR.NETWORD_ERROR, "网络错误");
        }
        return new ApiException(e, ERROR.UNKNOWN, "未知错误");
    }

    public static class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int TIMEOUT_ERROR = 1005;
        public static final int CAST_ERROR = 1007;
        public static final int UNKNOWNHOST_ERROR = 1009;
    }
}
