package me.valmetor.base.tools.app;

/**
 * APP启动状态的常量
 */
public class AppStatusConstant {

    /**
     * 正在运行
     */
    public static final int STATUS_NORMAL = 1;
    /**
     * 后台被回收状态【无法记住,后台限制】
     */
    public static final int STATUS_FORCE_KILLED = -1;
}
