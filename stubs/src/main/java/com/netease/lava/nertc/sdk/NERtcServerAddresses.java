// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk;

/** Private-deployment RTC server addresses; the stand-in keeps them and connects nowhere. */
public class NERtcServerAddresses {
    public String channelServer;
    public String statisticsServer;
    public String roomServer;
    public String compatServer;
    public String nosLbsServer;
    public String nosUploadSever;
    public String nosTokenServer;
    public String cloudProxyServer;
    public String webSocketProxyServer;
    public String quicProxyServer;
    public String mediaProxyServer;
    public String statisticsDispatchServer;
    public String statisticsBackupServer;
    public boolean useIPv6;
}
