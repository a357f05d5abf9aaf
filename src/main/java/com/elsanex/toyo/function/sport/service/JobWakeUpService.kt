/*
 * Watches TrackService through a chain of one-shot jobs. onStartCommand schedules a job with a
 * minimum latency of 5000 ms. Each run of onStartJob starts TrackService if it is missing while
 * GeoUtils.isStarted is true, then schedules the next job from the same builder. Both steps share
 * the builder and scheduler fields, so the chain continues only in an instance where
 * onStartCommand has filled them.
 */
package com.elsanex.toyo.function.sport.service

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.umeng.pro.GeoUtils

/**
 * 通过jobservice的方式检测track service是否存在
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class JobWakeUpService : JobService() {
    private var jobInfoBuilder: JobInfo.Builder? = null
    private var jobScheduler: JobScheduler? = null
    /**
     * 判断服务是否已运行
     *
     * @param serviceName
     * 服务的完整路径如：packagename.service
     * @return true:运行，false:停止
     */
    private fun isServiceRunning(serviceName: String): Boolean {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Only the first 100 running services returned by the system are compared by class name.
        for (i in am.getRunningServices(100)) {
            if (i.service.className
                == serviceName
            ) {
                return true
            }
        }
        return false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        jobInfoBuilder = JobInfo.Builder(JOB_ID, ComponentName(this, JobWakeUpService::class.java)).setMinimumLatency(5000)
        jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        if (jobScheduler != null) {
            // Scheduling with the fixed JOB_ID replaces any pending job with that ID, so repeated
            // start commands leave a single job.
            jobScheduler?.schedule(jobInfoBuilder!!.build())
        }
        return START_STICKY
    }

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        val serviceName = TrackService::class.java.name
        if (!isServiceRunning(serviceName) && GeoUtils.isStarted) {
            startService(Intent(this, TrackService::class.java))
        }
        if (jobScheduler != null) {
            if (jobInfoBuilder != null) {
                jobScheduler?.schedule(jobInfoBuilder!!.build())
            }
        }
        jobFinished(jobParameters, false)
        // Returning false tells the scheduler that no work for this job is still running.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }

    companion object {
        const val JOB_ID = 1
    }
}
