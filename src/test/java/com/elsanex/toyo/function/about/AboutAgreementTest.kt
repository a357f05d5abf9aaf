/*
 * The test runs on a plain Application through @Config, so the About screen is built without the
 * app's own Application setup. It taps the agreement row and checks that the started Intent names
 * WebPageActivity. Then it builds that activity from the same Intent and checks its title and
 * loaded URL.
 */
package com.elsanex.toyo.function.about

import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.webpage.WebPageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Reading the user agreement from the About screen: it opens in the in-app web page with its title.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AboutAgreementTest {

    @Test
    fun userAgreementOpensInTheWebPage() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.rlUserAgreement).performClick()

        // The Intent AboutActivity passed to startActivity; Robolectric starts nothing itself, so
        // the page is built from it by hand.
        val next = shadowOf(about).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(WebPageActivity::class.java, next).setup().get()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // The shadow WebView records the last URL given to loadUrl.
        assertEquals("http://www.company.example/protocol.html",
                shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
