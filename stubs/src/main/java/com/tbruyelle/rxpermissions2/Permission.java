// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.Permission), which the registry does not
// serve: the answer for one runtime permission.
package com.tbruyelle.rxpermissions2;

import java.util.Objects;

public class Permission {
    public final String name;
    public final boolean granted;
    /** Denied, and the system would still show its dialog again (no "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Permission)) return false;
        Permission that = (Permission) o;
        return granted == that.granted
                && shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale
                && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, granted, shouldShowRequestPermissionRationale);
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
