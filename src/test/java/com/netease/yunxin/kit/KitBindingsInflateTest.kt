/*
 * Finds every generated view binding class in three kit packages on the test class path and calls
 * each one's static inflate(LayoutInflater) by reflection under the app theme. Inflation errors
 * are collected rather than thrown, so one run reports every binding that fails. The class count
 * is pinned, so a binding that appears or disappears also fails the test.
 */
package com.netease.yunxin.kit

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Every view binding of the voice-room and entertainment kits inflates its layout and finds each view it binds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KitBindingsInflateTest {

    private val packages = listOf(
        "com.netease.yunxin.kit.voiceroomkit.ui.base.databinding",
        "com.netease.yunxin.kit.voiceroomkit.ui.databinding",
        "com.netease.yunxin.kit.entertainment.common.databinding"
    )

    /**
     * Works only when a package is a directory on the class path; a package with no resource adds
     * no classes. Names are sorted so the failure list always comes out in the same order.
     */
    private fun bindingClasses(): List<Class<*>> {
        val loader = javaClass.classLoader!!
        return packages.flatMap { pkg ->
            val dir = loader.getResource(pkg.replace('.', '/'))?.let { File(it.toURI()) } ?: return@flatMap emptyList()
            dir.listFiles()!!.map { it.name }.filter { it.endsWith("Binding.class") }.sorted()
                .map { Class.forName("$pkg.${it.removeSuffix(".class")}", true, loader) }
        }
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        // The app theme lets layouts resolve the theme attributes they refer to.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.elsanex.toyo.R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val classes = bindingClasses()
        assertEquals(63, classes.size)
        val failures = classes.mapNotNull { type ->
            try {
                // Reflection wraps any exception thrown by inflate in an
                // InvocationTargetException, and its cause is what gets reported.
                val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
                assertNotNull(type.simpleName, binding.root)
                null
            } catch (e: java.lang.reflect.InvocationTargetException) {
                "${type.simpleName}: ${e.cause}"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
