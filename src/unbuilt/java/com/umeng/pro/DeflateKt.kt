package com.umeng.pro

import java.util.zip.Deflater

/**
 * Wraps this sink in a [DeflaterSink] using [deflater].
 */
fun ByteSink.deflate(deflater: Deflater = Deflater()): DeflaterSink = DeflaterSink(this, deflater)
