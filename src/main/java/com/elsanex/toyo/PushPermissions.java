package com.elsanex.toyo;

public final class PushPermissions {



    /**
     * Each name is the application id plus a fixed suffix, e.g.
     * "com.elsanex.toyo.permission.RECEIVE_MSG", so it stays unique to this package. Being
     * constants, they are inlined wherever used.
     */
    public static final class PushPermission {
        public static final String RECEIVE_MSG_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.RECEIVE_MSG";
        public static final String JPUSH_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
        public static final String PROCESS_PUSH_MSG_PERMISSION = BuildConfig.APPLICATION_ID +".permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.PUSH_WRITE_PROVIDER";
        public static final String PUSH_MESSAGE_PERMISSION =  BuildConfig.APPLICATION_ID + ".push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION =  BuildConfig.APPLICATION_ID + ".permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION =  BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
    }

}
