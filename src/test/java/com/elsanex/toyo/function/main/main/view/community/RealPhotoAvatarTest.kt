package com.elsanex.toyo.function.main.main.view.community

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.selfwalking.view.TuodanClubActivity
import com.elsanex.toyo.utils.QiniuUploader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The club and the community take a real photo as avatar: the phone's face check lets a picked
 * photo with a face go on to the file store and the club or community keeps it, while a flat
 * picture is turned away with the app's message; an avatar the club does not keep leaves the
 * screen usable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a phone (and as README's start runs)
class RealPhotoAvatarTest {

    private lateinit var backend: HomeBackend
    private lateinit var token: String

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        // as in a fresh process: the uploader reads the store's address once
        QiniuUploader::class.java.getDeclaredField("ossBaseUrl").apply { isAccessible = true }
                .set(null, EasyHttpUtils.storageUrl("http://oss.uploads.example/"))
        token = backend.signIn("13800000871", "阿真")["token"] as String
    }

    @After
    fun tearDown() = backend.stop()

    /** A PNG the gallery hands back: one flat colour, or a face drawn on it. */
    private fun picked(name: String, face: Boolean): Intent {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(0x9bc4e2)
            fillRect(0, 0, 64, 64)
            if (face) {
                color = Color(0xe8c39e)
                fillOval(16, 12, 32, 40)
                color = Color.BLACK
                fillOval(24, 26, 4, 4)
                fillOval(36, 26, 4, 4)
            }
            dispose()
        }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        ImageIO.write(image, "png", file)
        return PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply {
            path = file.path
            realPath = file.path
            mimeType = "image/png"
        }))
    }

    /** Taps [opener], which opens the gallery, and hands the screen the gallery's pick. */
    private fun pick(screen: Activity, opener: View, picture: Intent) {
        // the gallery opens at most once in 0.8 s (PictureSelector keeps its last opening in a static)
        Thread.sleep(800)
        opener.performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, picture)
    }

    private fun assertRefused() =
            HomeBackend.await { ShadowToast.getTextOfLatestToast() == "照片不符合要求，请重新上传" }

    @Test
    fun theClubKeepsAnAvatarWithAFace() {
        val club = Robolectric.buildActivity(TuodanClubActivity::class.java).setup().get()
        // the club's header, with the avatar's status, shows once the club's info is in
        HomeBackend.await { club.findViewById<TextView>(R.id.tvAvatarStatus)?.text == "点击上传" }
        val opener = club.findViewById<View>(R.id.llClubAvatar)
        pick(club, opener, picked("flat.png", face = false))
        assertRefused()
        pick(club, opener, picked("face.png", face = true))
        HomeBackend.await { club.findViewById<TextView>(R.id.tvAvatarStatus).text == "点击更改" }
        val avatar = backend.get("TuoDan/ClubInfo", "token" to token).getAsJsonObject("data")["clubAvatar"].asString
        assertTrue(avatar, avatar.startsWith(backend.server.root() + "storage/"))
    }

    @Test
    fun theClubScreenIsFreedWhenItsAvatarIsNotKept() {
        val club = Robolectric.buildActivity(TuodanClubActivity::class.java).setup().get()
        HomeBackend.await { club.findViewById<TextView>(R.id.tvAvatarStatus)?.text == "点击上传" }
        backend.server.store().issueToken(backend.server.store().userByToken(token))  // signed in on another phone
        pick(club, club.findViewById(R.id.llClubAvatar), picked("face.png", face = true))
        HomeBackend.await { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        assertEquals(View.GONE, club.findViewById<View>(R.id.flLoading).visibility)
    }

    @Test
    fun theCommunityIsJoinedWithAnAvatarWithAFace() {
        val join = Robolectric.buildActivity(JoinCommunityActivity::class.java).setup().get()
        val button = join.findViewById<Button>(R.id.joinOrQuitCommunity)
        HomeBackend.await { button.text == JoinCommunityActivity.JOIN_TEXT }
        button.performClick()
        PeopleBackend.tapDialogAction("确定")
        val request = shadowOf(join).nextStartedActivityForResult.intent
        val upload = Robolectric.buildActivity(CommunityUploadImageActivity::class.java, request).setup().get()
        val opener = upload.findViewById<TextView>(R.id.clickChange)
        pick(upload, opener, picked("flat.png", face = false))
        assertRefused()
        pick(upload, opener, picked("face.png", face = true))
        upload.findViewById<TextView>(R.id.tv_right).performClick()
        HomeBackend.await { upload.isFinishing }
        shadowOf(join).receiveResult(request, shadowOf(upload).resultCode, null)
        HomeBackend.await { button.text == JoinCommunityActivity.QUIT_TEXT }
        assertEquals("1", backend.get("Community/info", "token" to token).getAsJsonObject("data")["is_join"].asString)
    }
}
