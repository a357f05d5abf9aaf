// Stand-in for StarrySky 2.x (com.lzx.starrysky): what StarrySky.init returns; apply() finishes the
// set-up.
package com.lzx.starrysky;

import android.app.Application;

public class StarrySkyInstall {
    private final Application application;

    StarrySkyInstall(Application application) {
        this.application = application;
    }

    public void apply() {
        StarrySky.install(application);
    }
}
