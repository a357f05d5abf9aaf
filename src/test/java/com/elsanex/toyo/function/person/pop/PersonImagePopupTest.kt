/*
 * Robolectric tests of the image popup on the user's own album: deleting an image, and the panel's
 * slide when shown and dismissed. The delete test first adds an image through the app's UserModel3
 * call, so the server holds it, then opens the album with that image's id and address. The popup's
 * delete asks for confirmation, and the test expects the grid to empty after "确定". The slide test
 * reads each animation's final transform to get the panel's vertical offset in panel heights.
 */
package com.elsanex.toyo.function.person.pop

import android.app.Application
import android.content.Intent
import android.graphics.Matrix
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.adapter.PersonImageAdapter
import com.elsanex.toyo.function.person.view.AllImageActivity
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.umeng.pro.UserModel3
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * On the user's own album, the image popup's delete button asks first; confirming deletes the
 * image on the server (user/delUserImage) and takes it off the grid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonImagePopupTest {

    private lateinit var backend: PeopleBackend

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        backend.signIn(backend.register("13800000731", "相册主人"))
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun deleteFromThePopupRemovesTheImage() {
        // Used both when adding the image and in the album's extra, so both refer to the same
        // image.
        val url = "https://img.example/album/1.jpg"
        var answer: String? = null
        // Adds the image on the server through the app's HTTP layer; onError is empty, so a
        // failure shows as a timeout in the await below.
        UserModel3().addUserImage(url, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {}
            override fun onSuccess(result: String) {
                answer = result
            }
        })
        PeopleBackend.await { answer != null }
        // The id the server gave the image, passed to the album so the delete can name it.
        val imgId = JSONObject(answer!!).getJSONObject("data").get("img_id").toString()

        val album = Robolectric.buildActivity(AllImageActivity::class.java, Intent()
                .putExtra("extra_event_info", """[{"img_id":"$imgId","img":"$url"}]""")
                .putExtra("extra_event_type", true)).setup().get()
        val grid = album.findViewById<RecyclerView>(R.id.rvList).adapter as PersonImageAdapter
        // Waits for the grid to hold the one image before deleting.
        PeopleBackend.await { grid.data.size == 1 }

        val popup = PersonImagePopup(album)
        // Previews the same address, at index 0 of a one-item list.
        popup.setPreviewData(ImageView(album), listOf(url), 0)
        popup.showPopupWindow()
        popup.contentView.findViewById<View>(R.id.tvDelete).performClick()
        // Confirms the dialog the delete button opens.
        PeopleBackend.tapDialogAction("确定")
        // The grid empties only after the server's answer, so it is polled.
        PeopleBackend.await { grid.data.isEmpty() }
    }

    @Test
    fun thePanelSlidesIntoPlaceOnShowAndOutOnDismiss() {
        val album = Robolectric.buildActivity(AllImageActivity::class.java, Intent()
                .putExtra("extra_event_info", "[]").putExtra("extra_event_type", true)).setup().get()
        val popup = PersonImagePopup(album)
        popup.showPopupWindow()
        val panel = popup.contentView.findViewById<View>(R.id.im_bkg)
        // After show, the slide ends at the panel's place: zero heights below.
        assertEquals(0f, heightsBelowPlaceAtEnd(panel.animation), 0.001f)
        popup.dismiss()
        // Dismiss sets a new slide on the panel that ends one full height below its place.
        assertEquals(1f, heightsBelowPlaceAtEnd(panel.animation), 0.001f)
    }

    /** Where a slide leaves the panel, in panel heights below its place. */
    private fun heightsBelowPlaceAtEnd(slide: Animation): Float {
        // Sizes of 100 make a translation measured in panel heights come out as a multiple of 100
        // pixels.
        slide.initialize(100, 100, 100, 100)
        // With start time 0, asking for the transform at the duration gives the final one.
        slide.startTime = 0
        val end = Transformation()
        slide.getTransformation(slide.duration, end)
        // MTRANS_Y is the vertical offset in pixels; for example, 100 px divided by 100 gives 1
        // height.
        return FloatArray(9).also { end.matrix.getValues(it) }[Matrix.MTRANS_Y] / 100
    }
}
