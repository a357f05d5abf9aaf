package me.valmetor.base.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.trello.rxlifecycle3.components.support.RxDialogFragment
import org.simple.eventbus.EventBus

/**
 * The base of the app's dialog fragments: full width on a transparent window, placed by
 * [getGravity], animated by [getWindowAnimations], full height when [heightMatchParent]; the
 * keyboard comes up with it when [showKeyboard]; it is on the event bus while it lives when
 * [regEvent]. Its presenter is released with it.
 */
abstract class BaseDialogFragment<T : BasePresenter<*>?> : RxDialogFragment(), IView {

    @JvmField
    protected var mPresenter: T? = null

    open fun regEvent(): Boolean = false

    open fun showKeyboard(): Boolean = false

    /** A style with windowEnterAnimation / windowExitAnimation; 0 for none. */
    open fun getWindowAnimations(): Int = 0

    open fun getGravity(): Int = Gravity.CENTER

    open fun heightMatchParent(): Boolean = false

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (regEvent()) EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (heightMatchParent()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(getGravity())
        if (getWindowAnimations() != 0) window.setWindowAnimations(getWindowAnimations())
        if (showKeyboard()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    override fun getRxContext(): RxAppCompatActivity = activity as RxAppCompatActivity

    override fun updateView(message: BaseMessage<*>) {}

    override fun onDestroy() {
        if (regEvent()) EventBus.getDefault().unregister(this)
        mPresenter?.onDestroy()
        super.onDestroy()
    }
}
