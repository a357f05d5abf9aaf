package unnamed

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import me.valmetor.base.tools.app.ViewClickDelay
import java.util.concurrent.TimeUnit

/**
 * The view's clicks, with repeats inside ViewClickDelay.SPACE_TIME dropped (a double tap acts once).
 */
fun View.safeClick(): Observable<Unit> =
    clicks().throttleFirst(ViewClickDelay.SPACE_TIME, TimeUnit.MILLISECONDS)
