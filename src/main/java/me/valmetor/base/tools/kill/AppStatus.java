package me.valmetor.base.tools.kill;

/*
 * 常量
 */
public class AppStatus {

    /**
     * app正常运行
     */
    public static final int STATUS_NORMAL = 1;
    /**
     * app后台被回收
     */
    public static final int STATUS_RECYCLE = -1;
}
