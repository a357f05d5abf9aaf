/*
 * Signs in two users on one backend. The second opens the first's profile, greets her and follows
 * her, and the test waits for the toast and for the follow button's new text. The first user's
 * info is then saved into UserManager before MainActivity is built, so the main screen acts as
 * her. Her message tab's greet page and follow page are each opened and awaited until they show
 * the sender's name. setUp grants the start permissions before any activity is built.
 */
package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.person.view.UserProfileActivity
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.view.bottomtablayout.BottomTabLayout
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * A greeting and a follow one user sends from another's profile reach that other user: their
 * message tab lists them under 打招呼 and 关注.
 */
@RunWith(RobolectricTestRunner::class)
class GreetFollowNoticeTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        backend = HomeBackend(app)
        backend.grantStartPermissions(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aGreetingAndAFollowShowInTheOtherUsersNotices() {
        // Her sign-in map is kept for her uid, used to open the profile, and later to make her the
        // app's user again.
        val her = backend.signIn("13800000621", "小红")
        backend.signIn("13800000622", "阿远")
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
                Intent().putExtra("extra_user_uid", her["uid"] as String)).setup().get()
        HomeBackend.await { profile.findViewById<TextView>(R.id.tv_name).text.toString() == "小红" }
        profile.findViewById<TextView>(R.id.tvHi).performClick()
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "已发送" }
        val follow = profile.findViewById<TextView>(R.id.tvFollow)
        follow.performClick()
        HomeBackend.await { follow.text.toString() == "邀请关注" }

        // she signs in on her phone and opens the message tab
        UserManager.instance.saveUserInfo(GsonKit.jsonToBean(GsonKit.objectToJson(her), UserInfo::class.java))
        // MainActivity is built only after her info is saved, so its message tab loads her notices
        // rather than the sender's.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomTabLayout>(R.id.mBottomTabLayout).getChildAt(1).performClick()
        val page = main.supportFragmentManager.fragments.filterIsInstance<MsgPageFragment>().single()
        val pager = page.requireView().findViewById<ViewPager>(R.id.msgViewPager)
        // Pager pages 2 and 3 hold the greet and follow lists. Each fragment is picked by its
        // extra_business_type argument, because the child fragment manager can hold several
        // GreetFollowMsgFragment instances at once.
        for ((tab, type) in listOf(2 to GreetFollowMsgFragment.TYPE_GREET, 3 to GreetFollowMsgFragment.TYPE_FOLLOW)) {
            // The fragment is looked up only after switching pages, because its view is read
            // straight away.
            pager.currentItem = tab
            val list = page.childFragmentManager.fragments.filterIsInstance<GreetFollowMsgFragment>()
                    .single { it.requireArguments().getInt("extra_business_type") == type }.requireView().findViewById<RecyclerView>(R.id.rvList)
            HomeBackend.await { HomeBackend.texts(list).contains("阿远") }
        }
    }
}
