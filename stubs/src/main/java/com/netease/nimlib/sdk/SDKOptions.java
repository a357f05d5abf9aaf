// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthProvider;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/** Options given to NIMClient.init/config. */
public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
    public ServerAddresses serverConfig;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UserInfoProvider userInfoProvider;
    public AuthProvider authProvider;
    public String loginCustomTag;
    public boolean disableAwake;
    public boolean preloadAttach = true;
    public int thumbnailSize = 350;
    public boolean sessionReadAck;
    public boolean improveSDKProcessPriority = true;
    public boolean animatedImageThumbnailEnabled;
    public boolean checkManifestConfig;
    public boolean enableBackOffReconnectStrategy = true;
}
