/*
 * A stateless click handler for the circle filter; onClick takes no action for any view.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.view.View

internal object CircleFilterClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
