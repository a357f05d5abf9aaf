package me.valmetor.base.base

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.valmetor.base.R
import me.valmetor.base.net.Result
import org.simple.eventbus.EventBus

/**
 * The base of the app's screens. A subclass sets [mPresenter] (in its init block or in onCreate),
 * sets its layout in onCreate and then calls [initView] and [initData] itself. The screen is
 * registered on the event bus while it lives, so its @Subscriber methods get their events, and its
 * presenter is released with it.
 */
abstract class BaseActivity<T : BasePresenter<*>?> : RxAppCompatActivity(), IView {

    @JvmField
    protected var mPresenter: T? = null

    /** Set in onCreate; Java subclasses read the field, Kotlin ones the property or getRxPermissions(). */
    @get:JvmName("rxPermissionsProperty")
    protected lateinit var rxPermissions: RxPermissions

    protected abstract fun initView()

    protected open fun initData() {}

    /** true: the screen slides in from the right and out again when it closes. */
    open fun useCustomizeAnimation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxPermissions = RxPermissions(this)
        if (useCustomizeAnimation()) {
            startAnimation()
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    fun getRxPermissions(): RxPermissions = rxPermissions

    /** true when every one of the permissions is granted. */
    fun hasPermission(vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

    override fun getRxContext(): RxAppCompatActivity = this

    /** true while the screen is not in the foreground (paused, stopped or gone). */
    fun isPaused(): Boolean = !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * Runs [block] (a request through execute { getApi()... }) while the screen lives and hands
     * its Result to [onResult] on the main thread; leaving the screen cancels it.
     */
    fun <T> launch(block: suspend CoroutineScope.() -> Result<T>, onResult: (Result<T>) -> Unit): Job =
        lifecycleScope.launch { onResult(block()) }

    override fun updateView(message: BaseMessage<*>) {}

    /** Closes the screen, with the closing slide when the screen uses it. */
    open fun back() {
        finish()
        if (useCustomizeAnimation()) {
            endAnimation()
        }
    }

    /** The opening transition of a screen that uses its own animation. */
    protected open fun startAnimation() {
        overridePendingTransition(R.anim.base_slide_in_right, R.anim.base_stay)
    }

    /** The closing transition of a screen that uses its own animation. */
    protected open fun endAnimation() {
        overridePendingTransition(R.anim.base_stay, R.anim.base_slide_out_right)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (useCustomizeAnimation()) {
            endAnimation()
        }
    }
}
