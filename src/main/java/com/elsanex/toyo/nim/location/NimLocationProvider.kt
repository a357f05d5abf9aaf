package com.elsanex.toyo.nim.location

import android.content.Context
import android.content.Intent
import com.netease.nim.uikit.api.model.location.LocationProvider

/**
 * The chat kit's location provider (NimInitHelper sets it): picking a location to send opens
 * NimLocationActivity, which answers through the callback; a received location opens
 * NavigationMapActivity on that point.
 */
class NimLocationProvider : LocationProvider {

    override fun requestLocation(context: Context, callback: LocationProvider.Callback) {
        NimLocationActivity.start(context, callback)
    }

    override fun openMap(context: Context, longitude: Double, latitude: Double, address: String) {
        val intent = Intent(context, NavigationMapActivity::class.java)
        intent.putExtra("longitude", longitude)
        intent.putExtra("latitude", latitude)
        intent.putExtra("address", address)
        context.startActivity(intent)
    }
}
