package com.elsanex.toyo.utils

import com.luck.picture.lib.engine.ImageEngine
import me.valmetor.base.tools.app.GlideEngine

/**
 * The engine the picture picker shows pictures with: the app's Glide one.
 */
object ImageEngineFactory {
    @JvmStatic
    fun getImageEngine(): ImageEngine = GlideEngine.createGlideEngine()
}
