/*
 * A slide-up popup of actions on a post. The owner sees Delete; others see Shield, Block and
 * Report. Each tap forwards to the matching method on dynamicHandleClick, then closes the popup.
 */
package com.umeng.pro

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.elsanex.toyo.R

class DynamicOperationPopup(context: Context,private val dynamicHandleClick: BasePresenter2,private val isOwner: Boolean) : razerdp.basepopup.BasePopupWindow(context, true),
    android.view.View.OnClickListener {
    private lateinit var popupView: View

    /**
     * Both animations run for 350 ms; dismiss moves from offset 0 to 1, the reverse of show.
     */
    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    override fun onCreateContentView(): View {
        popupView = createPopupById(R.layout.popup_dynamic_operation)
        bindOptions(popupView)
        return popupView
    }

    private fun bindOptions(view: View) {
        val tvDelete = view.findViewById<TextView>(R.id.tvDelete)
        val tvShield = view.findViewById<TextView>(R.id.tvShield)
        val tvBlock = view.findViewById<TextView>(R.id.tvBlock)
        val tvReport = view.findViewById<TextView>(R.id.tvReport)
        // Only these views are made visible. The others keep whatever visibility the layout gives
        // them.
        if (isOwner){
            tvDelete.visibility = View.VISIBLE
        } else{
           tvShield.visibility = View.VISIBLE
            tvBlock.visibility = View.VISIBLE
            tvReport.visibility = View.VISIBLE
        }
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        // Listeners are bound on all five views whichever set is shown, so onClick must handle
        // each id.
        tvDelete.setOnClickListener(this)
        tvShield.setOnClickListener(this)
        tvBlock.setOnClickListener(this)
        tvReport.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
    }

    /**
     * dismiss runs after every branch, so the popup closes once the action has been forwarded, and
     * Cancel just closes it.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvDelete -> dynamicHandleClick.delete()
            R.id.tvShield -> dynamicHandleClick.shield()
            R.id.tvBlock -> dynamicHandleClick.block()
            R.id.tvReport -> {
                // Only report takes an argument: the popup's context.
                dynamicHandleClick.report(context)
            }
            R.id.tvCancel -> {

            }
        }
        dismiss()
    }
}
