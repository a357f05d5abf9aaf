/*
 * Lists three modes, SYNCHRONIZED, PUBLICATION and NONE, with no extra data.
 */
package com.umeng.pro

public enum class LazyMode {
    SYNCHRONIZED,

    PUBLICATION,

    NONE
}
