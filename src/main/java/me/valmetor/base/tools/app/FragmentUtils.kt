package me.valmetor.base.tools.app

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
    @JvmStatic
    fun add(manager: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }

    @JvmStatic
    fun replace(manager: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    @JvmStatic
    fun removeAll(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        manager.fragments.forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
    }
}
