/*
 * Each test starts a fresh EventsBackend, points the uploader's static store address at it and
 * signs in. Then it drives one form with Robolectric and answers the gallery with picked(). It
 * awaits the result and checks what the backend holds through assertStored. The tests share only
 * the photo bytes.
 */
package com.elsanex.toyo.common

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StorageRoutes
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.person.adapter.PersonImageAdapter
import com.elsanex.toyo.function.person.view.AllImageActivity
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.personalcircle.activity.PostPersonalActActivity
import com.elsanex.toyo.function.yueban.view.PostActActivity
import com.elsanex.toyo.utils.QiniuUploader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/**
 * Pictures go to the file store (the upload token from qiniu/getUpToken, then the upload) before
 * the form that names them: a companion activity is published with its picture, and a photo is
 * added to the album; each carries the stored file's address.
 */
@RunWith(RobolectricTestRunner::class)
class UploadTest {

    /**
     * Made anew in setUp for every test and stopped in tearDown; tests read what the app saved
     * through its get and server.store().
     */
    private lateinit var backend: EventsBackend
    private lateinit var token: String
    /**
     * The bytes written as the picked picture; assertStored compares the stored file against
     * exactly these, so the upload must pass them through unchanged.
     */
    private val photo = byteArrayOf(1, 2, 3, 4, 5)

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
        // as in a fresh process: the uploader reads the store's address once
        QiniuUploader::class.java.getDeclaredField("ossBaseUrl").apply { isAccessible = true }
                .set(null, EasyHttpUtils.storageUrl("http://oss.uploads.example/"))
        // The returned token is sent as token=... when the tests query lists, so they read this
        // user's events and album.
        token = backend.signIn("13800000651", "阿杰")["token"] as String
        // the gallery opens at most once in 0.8 s (PictureSelector keeps its last opening in a static,
        // so an earlier test's counts): the user's tap comes later than that
        Thread.sleep(800)
    }

    @After
    fun tearDown() = backend.stop()

    /** The photo the gallery hands back. */
    private fun picked(): Intent {
        // Rewritten on every call; path and realPath both name this file, so the app gets the same
        // bytes whichever it reads.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "walk.png").apply { writeBytes(photo) }
        // Packs the media list into an Intent in PictureSelector's own result form, so
        // receiveResult delivers it as if the gallery returned it.
        return PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply {
            path = file.path
            realPath = file.path
            mimeType = "image/png"
        }))
    }

    /** The address is the file store's and holds the photo. */
    private fun assertStored(url: String) {
        // The URL is the failure message, so a wrong address is printed in full.
        assertTrue(url, url.startsWith(backend.server.root() + "storage/"))
        // Fetched over HTTP, so the address must be reachable, not just well formed.
        assertArrayEquals(photo, URL(url).readBytes())
        // Also read straight from the store by the last path segment, e.g. ".../storage/abc.png"
        // gives "abc.png", so the file is saved under that name.
        assertArrayEquals(photo, StorageRoutes.file(backend.server.store(), url.substringAfterLast('/')))
    }

    @Test
    fun aCompanionActivityIsPublishedWithItsPicture() {
        val form = Robolectric.buildActivity(PostActActivity::class.java, Intent()).setup().get()
        form.findViewById<EditText>(R.id.etTitle).setText("周六九溪徒步")
        form.findViewById<EditText>(R.id.etIntro).setText("慢走，看茶园")
        val images = form.findViewById<RecyclerView>(R.id.rvAddImg)
        // The add tile exists only once the RecyclerView has laid out, so position 0 is awaited
        // before it is read.
        EventsBackend.await { images.findViewHolderForAdapterPosition(0) != null }
        val add = images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.fiv)
        // A zero-height tile could not be tapped on a device, though performClick still works
        // here.
        assertTrue("the add tile has room to be tapped", add.height > 40)
        add.performClick()
        // The add tap started the gallery for a result; that same intent is answered with
        // RESULT_OK and the photo.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked())
        form.findViewById<TextView>(R.id.tvPlace).performClick()
        // The place picker is answered with an Intent carrying "selectedPoint".
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("selectedPoint", "九溪"))
        form.findViewById<TextView>(R.id.tvStartTime).performClick()
        // Each time field opens a dialog; tapping its "确定" action accepts the time it shows.
        PeopleBackend.tapDialogAction("确定")
        form.findViewById<TextView>(R.id.tvEndTime).performClick()
        PeopleBackend.tapDialogAction("确定")
        form.findViewById<TextView>(R.id.tvPost).performClick()

        // The form finishes once posting is done, so the backend is queried only after that.
        EventsBackend.await { form.isFinishing }
        // The first act of EventList is the one just posted; its picture is multimedia_img.img[0].
        val act = backend.get("EventWall/EventList", "token=$token").getAsJsonArray("acts")[0].asJsonObject
        assertEquals("周六九溪徒步", act["title"].asString)
        assertStored(act.getAsJsonObject("multimedia_img").getAsJsonArray("img")[0].asString)
    }

    @Test
    fun aPhotoIsAddedToTheAlbum() {
        // An empty list as extra_event_info opens the album with no photos.
        val album = Robolectric.buildActivity(AllImageActivity::class.java, Intent().putExtra("extra_title", "个人相册")
                .putExtra("extra_event_info", "[]").putExtra("extra_event_type", true)).setup().get()
        album.findViewById<TextView>(R.id.tv_right).performClick()
        // tv_right started the gallery; its intent is answered with the photo.
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked())

        val grid = album.findViewById<RecyclerView>(R.id.rvList)
        EventsBackend.await { (grid.adapter as PersonImageAdapter).data.isNotEmpty() }
        // The tile's height is read only after the grid has drawn a child; a count of one also
        // means exactly one tile.
        EventsBackend.await { grid.childCount == 1 }
        assertTrue("the photo's tile has room", grid.getChildAt(0).findViewById<ImageView>(R.id.iv_image).height > 40)
        // single() throws if the adapter holds anything but the one photo.
        val url = (grid.adapter as PersonImageAdapter).data.single().img
        // The grid's address must equal the first one that user/userImages reports for this user.
        assertEquals(url, backend.get("user/userImages", "token=$token").getAsJsonArray("data")[0].asJsonObject["img"].asString)
        assertStored(url)
    }

    @Test
    fun aFailedUploadTokenClosesTheWaitDialog() {
        // The route now throws, so the token request fails before any upload.
        backend.server.add("qiniu/getUpToken") { throw IllegalStateException("down") }
        val album = Robolectric.buildActivity(AllImageActivity::class.java, Intent().putExtra("extra_title", "个人相册")
                .putExtra("extra_event_info", "[]").putExtra("extra_event_type", true)).setup().get()
        album.findViewById<TextView>(R.id.tv_right).performClick()
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked())

        // Passes only when the latest dialog is the "请稍候..." one and no longer showing: the
        // failure must dismiss the wait dialog.
        EventsBackend.await {
            ShadowDialog.getLatestDialog()?.let { !it.isShowing && PeopleBackend.findText(it.window!!.decorView, "请稍候...") != null } == true
        }
        // A failed token adds no tile.
        assertTrue((album.findViewById<RecyclerView>(R.id.rvList).adapter as PersonImageAdapter).data.isEmpty())
    }

    @Test
    fun aCirclesActivityAsksTheGalleryForAtMostItsThreePictures() {
        val form = Robolectric.buildActivity(PostPersonalActActivity::class.java, Intent().putExtra("cid", "31")).setup().get()
        val images = form.findViewById<RecyclerView>(R.id.rvAddImg)
        EventsBackend.await { images.findViewHolderForAdapterPosition(0) != null }
        images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.fiv).performClick()
        // The gallery's config is a shared instance; after the tap it holds the limit this form
        // set.
        assertEquals(3, PictureSelectionConfig.getInstance().maxSelectNum)
    }
}
