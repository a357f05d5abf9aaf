package com.elsanex.toyo

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.Modifier

/**
 * Every Activity, Service and BroadcastReceiver the app builds is declared in its manifest: a device
 * throws on starting an undeclared one (Robolectric doesn't). Receivers the code makes and registers
 * itself (no no-argument constructor, or anonymous) can't be declared and are left out.
 */
@RunWith(RobolectricTestRunner::class)
class ManifestComponentsTest {

    @Test
    fun everyComponentIsDeclared() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES or
                PackageManager.GET_SERVICES or PackageManager.GET_RECEIVERS)
        val declared = (info.activities.orEmpty().toList() + info.services.orEmpty() + info.receivers.orEmpty())
                .map { it.name }.toSet()

        val classes = File(File(App::class.java.getResource("App.class")!!.toURI()).parentFile.path.removeSuffix("com/elsanex/toyo"))
        val undeclared = classes.walk().filter { it.name.endsWith(".class") }
                .map { it.relativeTo(classes).path.removeSuffix(".class").replace(File.separatorChar, '.') }
                .filterNot { Regex("\\$\\d").containsMatchIn(it) }
                .mapNotNull { name -> runCatching { Class.forName(name, false, javaClass.classLoader) }.getOrNull() }
                .filter { c -> !Modifier.isAbstract(c.modifiers) && !c.isInterface }
                .filter { c ->
                    Activity::class.java.isAssignableFrom(c) || Service::class.java.isAssignableFrom(c) ||
                            (BroadcastReceiver::class.java.isAssignableFrom(c) && c.constructors.any { it.parameterCount == 0 })
                }
                .map { it.name }.filterNot { it in declared }.sorted().toList()
        assertEquals(emptyList<String>(), undeclared)
    }
}
