/*
 * Opens the exposure screen for circle comment 61002, taps its exposure button and follows where
 * the user's face-verification flag leads. With the flag at 1, the tap opens the match-type dialog
 * fragment, and confirming it starts the match filter screen with the comment id and a business
 * type. Without it an alert comes up instead; its positive button leads to the identity form,
 * whose submission here ends in the face-check-failed toast. Both tests share a user signed in by
 * setUp, and the backend is stopped after each.
 */
package com.elsanex.toyo.function.sport.view

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.elsanex.toyo.function.paycircle.IdentifyAuthenticationActivity
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Moment exposure: a verified user exposes a circle comment through the exposure types and the
 * match that follows; an unverified user is sent to real-name verification first, and the face
 * check not passing leaves them unverified.
 */
@RunWith(RobolectricTestRunner::class)
class ExposureTest {

    /**
     * Kept as a field because openExposure builds its intent from it.
     */
    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.signIn("13800000501", "断桥等风")
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Both tests go through here, so they start from the same comment and the same tap.
     */
    private fun openExposure(): ExposureActivity {
        val intent = Intent(app, ExposureActivity::class.java).putExtra("commentId", "61002")
        val screen = Robolectric.buildActivity(ExposureActivity::class.java, intent).setup().get()
        screen.findViewById<TextView>(R.id.exposureButton).performClick()
        return screen
    }

    @Test
    fun aVerifiedUserExposesTheCommentThroughTheExposureMatch() {
        // Set on the cached user info before the screen opens, so the button's check sees a
        // verified user.
        UserManager.getInstance().getUserInfo()!!.isFaceValidate = 1
        val screen = openExposure()
        HomeBackend.await { screen.supportFragmentManager.findFragmentByTag("circle_comment") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("circle_comment") as MatchTypeDialog
        val types = dialog.requireView().findViewById<RecyclerView>(R.id.rvFilterType).adapter as BaseQuickAdapter<*, *>
        // Waits until the type list holds data, so confirming acts on loaded types.
        HomeBackend.await { types.data.isNotEmpty() }
        val confirm = dialog.requireView().findViewById<TextView>(R.id.btnConfirm)
        confirm.performClick()

        // getIntExtra falls back to 0, so a missing business type fails the 88 check instead of
        // passing.
        val match = shadowOf(screen).nextStartedActivity
        assertEquals(YuebuMatchFilterActivity::class.java.name, match.component?.className)
        assertEquals("61002", match.getStringExtra("extra_id"))
        assertEquals(88, match.getIntExtra("extra_business_type", 0))
    }

    @Test
    fun anUnverifiedUserIsSentToVerifyAndAFailedFaceCheckLeavesThemUnverified() {
        val screen = openExposure()
        // On the unverified path an alert shows right away, and the dialog fragment must not
        // appear at all.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag("circle_comment"))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The verification screen may start after an asynchronous step, so the test polls with
        // peek and only then takes the intent.
        HomeBackend.await { shadowOf(screen).peekNextStartedActivity() != null }
        val verify = shadowOf(screen).nextStartedActivity
        assertEquals(IdentifyAuthenticationActivity::class.java.name, verify.component?.className)

        // The form is built from the started intent, so it sees the extras the prompt passed.
        val form = Robolectric.buildActivity(IdentifyAuthenticationActivity::class.java, verify).setup().get()
        form.findViewById<EditText>(R.id.etName).setText("王小明")
        form.findViewById<EditText>(R.id.etID).setText("330106199001011234")
        form.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
        form.findViewById<TextView>(R.id.btnSubmit).performClick()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "人脸认证未通过" }
        // The failed check must leave the cached flag at 0 and keep the form open for another
        // attempt.
        assertEquals(0, UserManager.getInstance().getUserInfo()!!.isFaceValidate)
        assertFalse(form.isFinishing)
    }
}
