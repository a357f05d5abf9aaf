/*
 * Opens a single-choice list, loads its options from the url extra, and returns the tapped one.
 * onCreate runs initView before initData, because initData's callback sets the adapter on the
 * RecyclerView that initView looks up. Options are filled once per response, and the click handler
 * reads them by index, so list order decides which value is sent.
 */
package com.elsanex.toyo.function.old.cp.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.adapter.CpSelectAdapter
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.old.cp.bean.SelectBean
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * 单选标签（radio_tag）：列出 url 给出的可选值（mytag 里的是当前值，favor 里的是其余可选），
 * 点一项就以 "radio_tag" 事件把该值连同行号 position 交回筛选页并关闭
 */
class RadioListActivity : BaseSwipeBackActivity<BasePresenter<*>>() {

    /**
     * Filled in the success callback, with "mytag" values first and then "favor" values, and
     * indexed by the adapter's click position.
     */
    private val options = ArrayList<SelectBean>()
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_checkbox_layout)
        initView()
        initData()
    }

    override fun initView() {
        findViewById<View>(R.id.fl_ciclebut).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).text = "请选择"
        recyclerView = findViewById(R.id.clist)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // A missing or non-numeric extra falls back to 0; for example "3" gives 3 and "abc" gives
        // 0.
        val position = intent.getStringExtra("position")?.toIntOrNull() ?: 0
        EasyHttp.get(intent.getStringExtra("url")).execute(object : SimpleCallBack<String>() {
            override fun onSuccess(response: String) {
                val json = JSONObject(response)
                for (key in arrayOf("mytag", "favor")) {
                    // A key that is missing or not an array is skipped, so a reply with only
                    // "favor" lists just those values.
                    val list = json.optJSONArray(key) ?: continue
                    for (i in 0 until list.length()) {
                        options.add(SelectBean(list.getString(i)))
                    }
                }
                val adapter = CpSelectAdapter(this@RadioListActivity, options)
                adapter.setOnItemClickListener(object : CpSelectAdapter.CpItemClickListener {
                    override fun onItemClick(view: View, index: Int) {
                        EventBus.getDefault().post(EventBean().apply {
                            type = "radio_tag"
                            postion = position
                            // The "tag" extra becomes the event key, sent alongside the row
                            // position from the intent and the tapped value.
                            key = intent.getStringExtra("tag")
                            value = options[index].name
                        })
                        // Finishing right after posting returns to the caller with the choice
                        // already sent.
                        finish()
                    }

                    override fun onItemLongClick(view: View, index: Int) {
                    }
                })
                recyclerView.adapter = adapter
            }

            override fun onError(e: ApiException?) {
                Toast.makeText(this@RadioListActivity, e?.message ?: "加载失败", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
