/*
 * Holds a set of optional dialog and drag callbacks that a caller fills in through a Kotlin DSL
 * block. registerListener runs the block against a new Builder, whose setter functions store each
 * lambda in a nullable property. Whoever fires the events reads them back through builder.
 */
package com.umeng.pro

import android.view.MotionEvent
import android.view.View

class CallbackConfig {

    /**
     * Reading this before registerListener has been called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  builder: Builder

    /**
     * Each call builds a fresh Builder and replaces the previous one, so listeners set in an
     * earlier call are dropped.
     */
    fun registerListener(builder: Builder.() -> Unit){
        val callbacks = Builder()
        callbacks.builder()
        this.builder = callbacks
    }

    /**
     * As an inner class, each Builder holds a reference to its enclosing CallbackConfig.
     */
    inner class Builder{

        /**
         * Each listener stays null until its setter below is called inside the DSL block.
         */
        var resultListener: ((Boolean, String, View) -> Unit)? = null
        var createdListener: ((View) -> Unit)? = null
        var showListener: ((View) -> Unit)? = null
        var dismissListener: (() -> Unit)? = null
        var touchListener: ((View, MotionEvent) -> Unit)? = null
        var dragListener: ((View, MotionEvent) -> Unit)? = null
        var dragEndListener: ((View) -> Unit)? = null

        fun resultListener(action: (isSure:Boolean,content:String,view: View) -> Unit){
            this.resultListener = action
        }

        fun createdListener(action: (dialogView:View) -> Unit){
            this.createdListener = action
        }

        fun showListener(action: (dialogView: View) -> Unit){
            this.showListener = action
        }

        fun dismissListener(action: () -> Unit){
            this.dismissListener = action
        }

        fun touchListener(action: (view: View, motionEvent: MotionEvent) -> Unit){
            this.touchListener = action
        }

        fun dragListener(action: (view: View, motionEvent: MotionEvent) -> Unit){
            this.dragListener = action
        }

        fun dragEndListener(action: (childView: View) -> Unit){
            this.dragEndListener = action
        }


    }

}
