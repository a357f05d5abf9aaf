package com.elsanex.toyo.utils

import android.app.Application
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.elsanex.toyo.R
import me.valmetor.base.tools.app.Utils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A list's empty view shows a spinner while its text says it is loading, the empty picture once
 * there is nothing (or an error's message) to say, and nothing before any text is set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmptyViewFactoryChoiceTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    private fun shown(view: View): String {
        val spinner = view.findViewById<View>(R.id.base_empty_progress).visibility == View.VISIBLE
        val picture = view.findViewById<View>(R.id.base_empty_icon).visibility == View.VISIBLE
        val text = view.findViewById<TextView>(R.id.base_empty_text).text
        return (if (spinner) "spinner " else "") + (if (picture) "picture " else "") + text
    }

    @Test
    fun viewFollowsItsText() {
        assertEquals("spinner 加载中，请稍候...", shown(EmptyViewFactory.createEmptyView("加载中，请稍候...")))
        assertEquals("spinner 正在获取...", shown(EmptyViewFactory.create("正在获取...")))
        assertEquals("picture 暂无当前城市的公园数据", shown(EmptyViewFactory.createEmptyView("暂无当前城市的公园数据")))
        assertEquals("picture 网络连接失败", shown(EmptyViewFactory.getEmptyView("网络连接失败")))
        assertEquals("", shown(EmptyViewFactory.createEmptyView("")))
    }
}
