/*
 * Opens or creates track.db through the DAO master's DevOpenHelper and stores a new session on the
 * App instance.
 */
package com.elsanex.toyo.utils

import android.app.Application
import com.elsanex.toyo.App
import com.elsanex.toyo.function.sport.greendao.SportDaoMaster

object TrackDbInitializer {
    fun initTrackDatabase(application: Application) {
        val helper = SportDaoMaster.DevOpenHelper(application, "track.db", null)
        val roomDaoMaster = SportDaoMaster(helper.writableDb)
        (application as App).daoSession = roomDaoMaster.newSession()
    }
}
