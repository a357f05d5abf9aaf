package com.elsanex.toyo.function.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.elsanex.toyo.R
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import unnamed.ActivityReportBinding
import com.elsanex.toyo.common.UserManager

class ReportActivity : RxAppCompatActivity() {

    companion object Launcher {
        /**
         * When checkLogin returns false nothing starts, and the caller gets no signal.
         */
        fun start(context: Context, reportInformation: ReportBean, reportType: String = "content"){
            if (UserManager.getInstance().checkLogin(context)) {
                val intent = Intent(context, ReportActivity::class.java)
                // These extra keys must match the ones read by the lazy properties below.
                intent.putExtra("reportInformation", reportInformation)
                intent.putExtra("key_report_type", reportType)
                context.startActivity(intent)
            }
        }
    }

    private lateinit var binding: ActivityReportBinding

    /** 举报类型，默认为 content，可由调用方传入 */
    private val reportType: String by lazy {
        // Falls back to "content" when the caller passed no type.
        intent?.getStringExtra("key_report_type") ?: "content"
    }
    private val reportBean: ReportBean? by lazy {
        intent?.getParcelableExtra("reportInformation")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
    }

    private fun initData() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        // The bundle keys match the extras above; ReportDetailFragment reads "reportInformation"
        // from its arguments.
        navHostFragment.findNavController().d0(
            R.navigation.report_navigation, bundleOf(
                "key_report_type" to reportType,
                "reportInformation" to reportBean
            )
        )
    }

    private fun initView() {
        binding.titleBar.tvTitle.text = "举报场景"
        binding.titleBar.ivBack.setOnClickListener {
            // Back closes the activity only when P() on the controller returns false.
            if (!findNavController(R.id.fragmentContainer).P()) {
                finish()
            }
        }

    }

}
