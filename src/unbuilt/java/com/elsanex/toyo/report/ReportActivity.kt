/*
 * Hosts the report flow. start() packs a ReportBean and a report type into the intent, and
 * onCreate passes both to a navigation graph as its start arguments, so the graph's fragments read
 * them from their own arguments. The title bar's back button steps back through the graph and
 * finishes the activity only when there is nothing left to pop.
 */
package com.elsanex.toyo.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.elsanex.toyo.R
import com.elsanex.toyo.databinding.ActivityReportBinding
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class ReportActivity : RxAppCompatActivity() {

    companion object {
        const val KEY_REPORT_TYPE = "key_report_type"
        const val KEY_USER = "user"
        const val KEY_CONTENT = "content"

        /**
         * reportType defaults to KEY_CONTENT. The "reportInformation" extra key must match the key
         * read by the lazy property and forwarded to the graph.
         */
        fun start(context: Context, reportInformation: ReportBean, reportType: String = KEY_CONTENT) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("reportInformation", reportInformation)
            intent.putExtra(KEY_REPORT_TYPE, reportType)
            context.startActivity(intent)
        }
    }

    private lateinit var viewBinding: ActivityReportBinding

    /**
     * This is first read inside initData during onCreate, when the intent is available. It falls
     * back to KEY_CONTENT when the extra is missing.
     */
    private val reportType by lazy {
        intent?.getStringExtra(KEY_REPORT_TYPE) ?: KEY_CONTENT
    }

    private val reportInformation by lazy {
        intent?.getParcelableExtra<ReportBean>("reportInformation")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initView()
        initData()
    }

    private fun initView(){
        viewBinding.titleBar.titleText.text = "举报场景"
        viewBinding.titleBar.backButton.setOnClickListener(this::onBackClick)
    }

    private fun initData() {
        // The cast throws if fragmentContainer does not hold a NavHostFragment.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val navController = NavHostFragment.findNavController(fragment)
        // The argument keys match the keys ReportTypeFragment reads: "key_report_type" and
        // "reportInformation".
        navController.setGraph(R.navigation.report_navigation,  bundleOf(KEY_REPORT_TYPE to reportType, "reportInformation" to reportInformation ))
    }


    private fun onBackClick(v: View) {
        val navController = Navigation.findNavController(this, R.id.fragmentContainer)
        // popBackStack returns false when nothing could be popped, so back on the first screen
        // closes the activity.
        if (!navController.popBackStack()) {
            finish()
        }
    }

}
