// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.lifecycle;

import com.netease.nimlib.sdk.Observer;

public interface SdkLifecycleObserver {
    /** The observer hears true once the SDK finished initialising in the main process. */
    void observeMainProcessInitCompleteResult(Observer<Boolean> observer, boolean register);
}
