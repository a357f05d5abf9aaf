package com.elsanex.toyo.function.person.view

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.google.gson.JsonNull
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Editing one's own profile, opened from the mine tab: the nickname typed into the editor
 * (EditContentActivity) shows on the profile and, saved, is the name the profile shows from then on; and the tag grid's "编辑" cell opens the tag editor
 * (EditPersonDetailActivity), where the tags chosen show on the profile; a profile without a birthday
 * saves none (not the birth city).
 */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    private lateinit var app: Application
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
        backend.signIn("13800000031", "山风")
    }

    /** The screens opened, closed at the end as Android closes them (they listen on the EventBus). */
    private val screens = ArrayList<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        screens.reversed().forEach { it.destroy() }
        backend.stop()
    }

    /** The screen [from] has just started, as Android starts it. */
    private fun opened(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()
    }

    /** The mine tab's user row opens the signed-in user's profile. */
    private fun ownProfile(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens.add(it) }.setup().get()
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(4).performClick()
        main.findViewById<View>(R.id.rl_login).performClick()
        val profile = opened(main)
        HomeBackend.await { profile.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "山风" }
        return profile
    }

    @Test
    fun theNicknameTypedInTheEditorShowsOnTheProfile() {
        val profile = ownProfile()
        profile.findViewById<TextView>(R.id.tv_name).performClick()
        val editor = opened(profile)
        assertEquals("修改昵称", editor.findViewById<TextView>(R.id.toolbar_title).text.toString())

        // typed as the keyboard types: through the editor's input connection
        val input = editor.findViewById<View>(R.id.etContent).onCreateInputConnection(EditorInfo())!!
        input.deleteSurroundingText(2, 0)
        input.commitText("溪边人", 1)
        editor.findViewById<View>(R.id.tv_right).performClick()
        HomeBackend.await { profile.findViewById<TextView>(R.id.tv_name).text.toString() == "溪边人" }

        // saved with the profile, it is the name the server keeps
        profile.findViewById<View>(R.id.tv_right).performClick()
        HomeBackend.await { profile.isFinishing }
        val again = Robolectric.buildActivity(UserProfileActivity::class.java).also { screens.add(it) }.setup().get()
        HomeBackend.await { again.findViewById<TextView>(R.id.tv_name).text.toString() == "溪边人" }
    }

    @Test
    fun theTagsChosenInTheTagEditorShowOnTheProfile() {
        val profile = ownProfile()
        val tags = profile.findViewById<RecyclerView>(R.id.rc_tag)
        HomeBackend.await { HomeBackend.texts(tags) == listOf("编辑") }
        tags.getChildAt(0).performClick()
        // The editor's rows wait for the server's user/userTag.
        val editor = opened(profile)
        assertEquals("兴趣标签", editor.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val fields = editor.findViewById<RecyclerView>(R.id.recyclerView)
        HomeBackend.await { fields.childCount > 0 }
        fields.getChildAt(0).performClick()
        // the first field's tags (cp/mytag), two of them ticked and saved (cp/updateTag)
        val choice = opened(editor)
        assertTrue(choice.intent.getStringExtra("url"), choice.intent.getStringExtra("url")!!.startsWith("https://"))
        val boxes = choice.findViewById<RecyclerView>(R.id.clist)
        HomeBackend.await { boxes.childCount > 0 }
        listOf("登山", "摄影").forEach { tag -> (0 until boxes.childCount).map(boxes::getChildAt).first { tag in HomeBackend.texts(it) }.performClick() }
        choice.findViewById<View>(R.id.tv_save).performClick()
        HomeBackend.await { choice.isFinishing }
        editor.findViewById<View>(R.id.base_float_back_iv).performClick()
        assertTrue(editor.isFinishing)
        HomeBackend.await { HomeBackend.texts(tags) == listOf("登山", "摄影", "编辑") }
    }

    @Test
    fun aProfileWithoutABirthdaySavesNone() {
        val me = backend.server.store().userByPhone("13800000031")
        me["user_birthcity"] = "杭州"
        val answer = backend.get("user/UserDetails", "uid" to me["uid"] as String, "token" to me["token"] as String)
        answer.getAsJsonObject("data").getAsJsonObject("userinfo").add("user_birthday", JsonNull.INSTANCE)
        backend.server.add("user/UserDetails") { answer }
        val profile = ownProfile()

        profile.findViewById<View>(R.id.tv_right).performClick()
        HomeBackend.await { profile.isFinishing }
        assertNull(me["user_birthday"])
    }
}
