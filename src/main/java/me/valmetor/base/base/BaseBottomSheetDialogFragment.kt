/*
 * Base for bottom-sheet dialog fragments that inflate a layout supplied by the subclass. The
 * fragment registers with EventBus once its view exists, and unregisters on destroy after also
 * destroying the presenter. On start it finds the dialog's design_bottom_sheet frame once, clears
 * the parent background, and attaches a callback that records each state and dismisses when
 * hidden. Both show overloads drop a call with the same tag within 500 ms of the previous one,
 * using companion state shared by every subclass.
 */
package me.valmetor.base.base

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.valmetor.base.R
import me.valmetor.base.tools.app.LogUtil
import org.simple.eventbus.EventBus

/**
 * 带有背景和滑动支持的BottomSheetDialogFragment基类
 */
abstract class BaseBottomSheetDialogFragment<T : BasePresenter<*>?> : BottomSheetDialogFragment(), IView {

    protected lateinit var mRootView: View
    protected lateinit var mActivity: RxAppCompatActivity
    protected var mPresenter: T? = null
    /**
     * Overwritten by the callback on every state change; it stays collapsed until the first
     * callback.
     */
    var mBottomSheetBehaviorState = BottomSheetBehavior.STATE_COLLAPSED
    var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(setLayoutId(), container, false)
        return mRootView
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        initBottomSheetBehavior()
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be an RxAppCompatActivity, or this cast throws.
        mActivity = activity as RxAppCompatActivity
        EventBus.getDefault().register(this)
    }

    protected abstract fun setLayoutId(): Int
    /**
     * 设置Dialog的最大高度,以适应不同的屏幕
     * @param maxHeightPx
     */
    fun setMaxHeight(maxHeightPx: Int) {
        // Non-positive sizes are ignored; if the dialog or its window is still null, nothing
        // changes.
        if(maxHeightPx <= 0) return
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, maxHeightPx)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * 设置Dialog的展开后的高度时就以哪种高度开始
     * @param peekHeightPx
     */
    fun setPeekHeight(peekHeightPx: Int) {
        if(peekHeightPx <= 0) return
        // Takes effect only after onStart has created mBehavior; before that the null-safe call
        // does nothing.
        mBehavior?.peekHeight = peekHeightPx
    }

    private fun initBottomSheetBehavior() {
        // onStart runs each time the fragment returns to the foreground, so this guard keeps the
        // callback from being added more than once.
        if (mBehavior != null) {
            return
        }
        val parent = this.view?.parent as View
        parent.setBackgroundColor(resources.getColor(android.R.color.transparent))
        val bottomSheetDialog = this.dialog as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            mBehavior = BottomSheetBehavior.from(bottomSheet)
            mBehavior?.addBottomSheetCallback(mBottomSheetCallback)
        }
    }

    protected val mBottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
            mBottomSheetBehaviorState = newState
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Hiding the sheet, for example by swiping it down, dismisses without state
                // checks, so this also works after state is saved.
                dismissAllowingStateLoss()
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun getRxContext(): RxAppCompatActivity {
        return mActivity
    }

    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            if (isRepeatedShow(tag)) {
                return
            }
            super.show(fragmentManager, tag)
        } catch (e: IllegalStateException) {
            // The error is logged instead of thrown, such as when showing after the state is
            // saved.
            LogUtil.e(e)
        }
    }

    override fun show(
            transaction: FragmentTransaction,
            tag: String?
    ): Int {
        // -1 stands in for the back stack id when a duplicate is dropped.
        return if (isRepeatedShow(tag)) {
            -1
        } else super.show(transaction, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateView(message: BaseMessage<*>) {}

    /**
     * 判断是不是重复show
     *
     * @param tag
     * @return
     */
    protected fun isRepeatedShow(tag: String?): Boolean {
        // For example, tag "a" at 1000 ms, then "a" again at 1300 ms, gives 300 < 500, so the
        // second show is skipped. The tag and time update on every call, even skipped ones, so
        // repeated taps keep extending the window. Two null tags also count as equal.
        val result = tag == sShowTag && SystemClock.uptimeMillis() - sLastTime < 500
        sShowTag = tag
        sLastTime = SystemClock.uptimeMillis()
        return result
    }

    companion object {
        /**
         * Shared by all instances and subclasses, so different dialogs using the same tag suppress
         * each other.
         */
        private var sLastTime: Long = 0
        private var sShowTag: String? = null
    }
}
