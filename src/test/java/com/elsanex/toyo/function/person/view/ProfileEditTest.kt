package com.elsanex.toyo.function.person.view

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.elsanex.toyo.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Editing one's own profile: a new nickname typed in the editor the name opens, saved with the
 * profile, is the name the profile shows from then on.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    private lateinit var backend: PeopleBackend

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        backend.signIn(backend.register("13800000611", "小明"))
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aNewNicknameShowsOnTheProfile() {
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, Intent()).setup().get()
        val name = profile.findViewById<TextView>(R.id.tv_name)
        PeopleBackend.await { name.text.toString() == "小明" }

        name.performClick()
        val editor = Robolectric.buildActivity(EditContentActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.etContent).setText("山风")
        editor.findViewById<TextView>(R.id.tv_right).performClick()
        PeopleBackend.await { name.text.toString() == "山风" }
        profile.findViewById<TextView>(R.id.tv_right).performClick()
        PeopleBackend.await { profile.isFinishing }

        val again = Robolectric.buildActivity(UserProfileActivity::class.java, Intent()).setup().get()
        PeopleBackend.await { again.findViewById<TextView>(R.id.tv_name).text.toString() == "山风" }
    }
}
