package com.umeng.pro

/**
 * Marker interface without members.
 */
@SinceKotlin("1.3")
interface SuspendMarker
