// Stand-in for AndroidEventBus (org.simple:androideventbus), which the registry does not serve:
// the thread a subscriber method runs on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main thread, through the main Looper. */
    MAIN,
    /** At once, on the thread that posts. */
    POST,
    /** On a background thread. */
    ASYNC
}
