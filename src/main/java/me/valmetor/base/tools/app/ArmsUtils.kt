/*
 * Static helpers for Java and Kotlin callers. Each one sets up a list, refresh layout or window,
 * builds a drawable with bounds, or ties an Rx stream to an activity's lifecycle. None keeps state
 * between calls.
 */
package me.valmetor.base.tools.app

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

object ArmsUtils {

    @JvmStatic
    fun configRecycleView(recyclerView: RecyclerView, layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
        // Tells the list that adapter changes never change its own size, so it can skip measuring
        // itself again for them.
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /** Pull to refresh in the given colour, calling the listener. */
    @JvmStatic
    fun setSwipeRefresh(layout: SwipeRefreshLayout, @ColorRes color: Int, listener: SwipeRefreshLayout.OnRefreshListener) {
        layout.setColorSchemeResources(color)
        layout.setOnRefreshListener(listener)
    }

    @JvmStatic
    fun getDrawablebyResource(context: Context, @DrawableRes id: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, id)
        // Sets bounds to the intrinsic size, which setCompoundDrawables needs before it can draw
        // the drawable. A null drawable skips this and is returned as is.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    /** Ends a stream when the activity is destroyed. */
    @JvmStatic
    fun <T> lifecycleTransformerActivityEvent(activity: RxAppCompatActivity): LifecycleTransformer<T> =
        activity.bindUntilEvent(ActivityEvent.DESTROY)

    /** Full screen: the system bars are hidden until the user swipes them in. */
    @JvmStatic
    fun fullScreencall(activity: Activity) {
        // Replaces any UI flags the decor view already had. Sticky immersive lets bars that were
        // swiped in hide again by themselves.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
