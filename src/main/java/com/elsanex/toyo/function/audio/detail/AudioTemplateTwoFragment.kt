/*
 * Adds only a factory to AudioTemplateDefaultFragment: newInstance creates this template's
 * fragment and returns the result of withTopic for the topic, typed as this subclass.
 */
package com.elsanex.toyo.function.audio.detail

import com.elsanex.toyo.function.audio.detail.AudioTemplateDefaultFragment.Companion.withTopic
import me.valmetor.base.net.bean.AudioDataBean

/** The audio tab of a topic with template "2". */
class AudioTemplateTwoFragment : AudioTemplateDefaultFragment() {
    companion object {
        fun newInstance(topic: AudioDataBean): AudioTemplateTwoFragment = AudioTemplateTwoFragment().withTopic(topic)
    }
}
