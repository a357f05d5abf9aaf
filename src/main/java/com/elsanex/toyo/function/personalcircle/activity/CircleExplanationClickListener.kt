/*
 * A stateless click handler whose onClick takes no action for any view.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.view.View

internal object CircleExplanationClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
