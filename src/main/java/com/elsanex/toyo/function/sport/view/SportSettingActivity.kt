/*
 * Settings screen that helps keep sport tracking running in the background. The battery button
 * asks the system to exempt the app from battery optimization, and its label and enabled state are
 * recomputed in onResume from PowerManager, so returning from the system prompt refreshes it. The
 * auto-start button opens a confirmation dialog whose confirm action calls
 * MobileInfoUtils.toAutoStartSettingActivity. powerManager is obtained in onCreate, which the
 * lifecycle runs before onResume reads it.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import kotlinx.android.synthetic.main.activity_sport_setting.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.MobileInfoUtils

class SportSettingActivity : BaseSwipeBackActivity<SportPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_sport_setting)
        initVar()
        initView()
        initData()
    }

    /**
     * lateinit, and assigned in initVar. Reading it before onCreate would throw.
     */
    private lateinit var powerManager: PowerManager

    private fun initVar() {
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.toolbar_title)
        val flLeft = findViewById<FrameLayout>(com.elsanex.toyo.R.id.flLeft)
        tvTitle.text = "运动权限设置"

        flLeft.setOnClickListener {
            onBackPressed()
        }
        ibBatterySetting.setOnClickListener {
            requestIgnoringBatteryOptimizations()
        }
        ibAutoStartSetting.setOnClickListener {
            showBackgroundDialog()
        }
    }

    override fun initData() {

    }

    /**
     * Refreshed on every resume, so coming back from the exemption prompt updates the button.
     */
    override fun onResume() {
        super.onResume()
        // Below API 23 there is no battery-optimization exemption to request, so the button is
        // shown as already on and disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (powerManager.isIgnoringBatteryOptimizations(packageName)){
                ibBatterySetting.isEnabled=false
                ibBatterySetting.text="已开启"
            }else{
                ibBatterySetting.isEnabled=true
                ibBatterySetting.text="快速设置"
            }
        }else{
            ibBatterySetting.isEnabled=false
            ibBatterySetting.text="已开启"
        }
    }

    private fun requestIgnoringBatteryOptimizations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Skips the request when the app is already exempt. onResume has disabled the button
            // in that case anyway.
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent(ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:$packageName")
                // startActivity throws when no component handles the action, so the error is only
                // logged and the screen stays unchanged.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            }
        }
    }


    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so the
     * user must choose one of the two actions.
     */
    private fun showBackgroundDialog() {
        QMUIDialog.MessageDialogBuilder(
            rxContext
        )
            .setTitle("提示")
            .setMessage("要允许应用始终在后台运作吗？\n允许徒遇始终在后台运行，可能导致会缩短电池的续航时间。\n您以后可以在\"设置\"——\"应用\"或\"应用设置\"中更改。")
            .addAction("取消", DismissDialogListener)
            .addAction("确定", ConfirmDialogListener)
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * A stateless object reused for every dialog. It acts only on the dialog it is passed and
     * holds no reference to the activity.
     */
    private object ConfirmDialogListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, index: Int) {
            MobileInfoUtils.toAutoStartSettingActivity()
            dialog!!.dismiss()
        }
    }

    /**
     * Cancel only closes the dialog and leaves the system settings untouched.
     */
    private object DismissDialogListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
}
