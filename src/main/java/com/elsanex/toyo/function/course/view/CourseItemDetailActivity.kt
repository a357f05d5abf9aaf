/*
 * Hosts a single audio detail fragment for one item passed as JSON. start puts the JSON under the
 * "extra_data" extra. audioData parses it lazily on first access, which happens in initView when
 * the title is set. initData then picks a fragment by the item's template and places it in the
 * container.
 */
package com.elsanex.toyo.function.course.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.audio.detail.AudioDetailFragment
import com.elsanex.toyo.function.audio.detail.TemplateOneAudioDetailFragment
import com.elsanex.toyo.function.audio.detail.TemplateTwoAudioDetailFragment
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseViewBindFragment
import me.valmetor.base.net.bean.AudioDataBean
import me.valmetor.base.tools.json.GsonKit

class CourseItemDetailActivity :BaseActivity<BasePresenter<*>>(){
    companion object Launcher{
        fun start(activity: Activity,dataJson: String){
            val intent = Intent(activity, CourseItemDetailActivity::class.java)
            intent.putExtra("extra_data",dataJson)
            activity.startActivity(intent)
        }
    }
    private val audioData: AudioDataBean  by lazy {
        // The !! makes a launch without the extra throw, so the activity has to be opened through
        // start.
        val json=  intent.getStringExtra("extra_data")!!
        GsonKit.jsonToBean(json,AudioDataBean::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment)
        initView()
        initData()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = audioData.title
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // Templates "1" and "2" select their own fragment, and any other value falls back to
        // AudioDetailFragment; each fragment gets 1 as its second argument.
        val fragment : BaseViewBindFragment<*, *> = when(audioData.template){
            "1"-> TemplateOneAudioDetailFragment.newInstance(audioData, 1)
            "2"-> TemplateTwoAudioDetailFragment.newInstance(audioData, 1)
            else-> AudioDetailFragment.newInstance(audioData, 1)
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.flContainer, fragment)
        transaction.commit()
    }
}
