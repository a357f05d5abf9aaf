/*
 * Goes from an article list to an article page and posts a comment through its comment dialog,
 * with HomeBackend answering the requests for a signed-in user. A bare Activity serves only as the
 * launcher for VideoArticleListActivity.startActivity. Each next screen is built from the intent
 * that Robolectric recorded on the screen before. The comment is checked in the article page's
 * VideoCommentAdapter, together with the name of the user who posted it.
 */
package com.elsanex.toyo.function.tuqu.view

import com.elsanex.toyo.function.main.main.view.HomeBackend
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.adapter.VideoArticalAdapter
import com.elsanex.toyo.function.tuqu.adapter.VideoCommentAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An article list without types shows one list (Videos/getList); a tapped article opens its page,
 * where a comment written in the comment input is posted (Videos/addComment) and shows in the
 * page's comments.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleCommentTest {

    /**
     * Made in setUp and stopped in tearDown after each test.
     */
    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        // The name given here is the username the new comment row must show at the end.
        backend.signIn("13800000702", "读文章")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun openAnArticleAndCommentOnIt() {
        // A plain Activity with no layout of its own, used only to receive the start call.
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The call only records an intent on the launcher; the next statement builds the list page
        // from it.
        VideoArticleListActivity.startActivity(launcher, "文章", "21", "m21")
        val listPage = Robolectric.buildActivity(VideoArticleListActivity::class.java,
            shadowOf(launcher).nextStartedActivity).setup().get()
        // The nullable cast and safe calls let the wait return false, not throw, while the list or
        // its adapter is not ready.
        HomeBackend.await { (listPage.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as VideoArticalAdapter?)?.data?.isNotEmpty() == true }
        val list = listPage.findViewById<RecyclerView>(R.id.recyclerView)
        // Having data is not enough to click a row; the first row must also be laid out, so its
        // view holder is awaited too.
        HomeBackend.await { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("春季徒步路线推荐", "山野露营的十条守则"),
            (list.adapter as VideoArticalAdapter).data.map { it.videoArticalBean.title })

        // Tapping the first row starts VideoArticleActivity, which is built from the list page's
        // recorded intent.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val article = Robolectric.buildActivity(VideoArticleActivity::class.java,
            shadowOf(listPage).nextStartedActivity).setup().get()
        // fl_reply brings up the dialog tagged "CommentDialogFragment".
        article.findViewById<android.view.View>(R.id.fl_reply).performClick()
        HomeBackend.await { article.supportFragmentManager.findFragmentByTag("CommentDialogFragment") != null }
        // requireView throws if the dialog's view has not been created, and the wait above only
        // checks that the fragment exists.
        val input = (article.supportFragmentManager.findFragmentByTag("CommentDialogFragment") as DialogFragment).requireView()
        input.findViewById<EditText>(R.id.edit_content).setText("路线很实用")
        // btnCommit sends the text typed into edit_content.
        input.findViewById<TextView>(R.id.btnCommit).performClick()

        val comments = article.findViewById<RecyclerView>(R.id.commentList).adapter as VideoCommentAdapter
        // The comment appears only once the post has gone through, so the test waits for a
        // non-empty list; the new comment must be first.
        HomeBackend.await { comments.data.isNotEmpty() }
        assertEquals("路线很实用", comments.data[0].content)
        assertEquals("读文章", comments.data[0].username)
    }
}
