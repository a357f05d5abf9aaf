// Stand-in for AndroidAutoSize (me.jessyan:autosize), which the registry does not serve:
// marks an Activity or Fragment that keeps the system's own density (no screen adaptation).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
