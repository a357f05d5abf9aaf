/*
 * Wraps greenDAO's SportDao and TrackDao in one shared instance that stores workouts and the track
 * points linked to them by sportId. getInstance must run before any other method, because it fills
 * the shared DAO fields; later calls return the same instance and ignore the daoSession they pass.
 */
package com.umeng.pro

import com.elsanex.toyo.function.sport.greendao.SportDao
import com.elsanex.toyo.function.sport.greendao.SportDaoSession
import com.elsanex.toyo.function.sport.greendao.TrackDao

class SportDaoUtil private constructor(daoSession: SportDaoSession) {

    companion object {
        @Volatile
        private var instance: SportDaoUtil? = null
        private lateinit var sportDao: SportDao
        private lateinit var trackDao: TrackDao

        /**
         * Double-checked locking: the unlocked read serves the usual case, and the second read
         * inside synchronized stops two threads from both building an instance.
         */
        fun getInstance(daoSession: SportDaoSession) =
            instance ?: synchronized(SportDaoUtil::class) {
                instance ?: SportDaoUtil(daoSession).also {
                    sportDao = daoSession.sportDao
                    trackDao = daoSession.trackDao
                    instance = it
                }
            }
    }

    /**
     * 插入一条运动
     */
    fun insertSport(sport: Sport): Long {
        // Returns the row id greenDAO gives the inserted sport.
        return sportDao.insert(sport)
    }

    /**
     * 查询所有运动
     */
    fun queryAllSport(): List<Sport> =
        sportDao.loadAll()


    /**
     * 查询上次运动
     */
    fun queryLastSport(): Sport? =
        sportDao.queryBuilder().orderDesc(SportDao.Properties.Id).list().firstOrNull()


    /**
     * 删除一条运动
     */
    fun deleteSport(sport: Sport) {
        sportDao.delete(sport)
    }

    /**
     * 修改一条运动
     */
    fun updateSport(sport: Sport) {
        sportDao.update(sport)
    }


    /**
     * 查询一条运动
     */
    fun querySportByStartTime(startTime: Long): List<Sport> =
        sportDao.queryBuilder().where(SportDao.Properties.StartTime.eq(startTime)).list()






    /**
     * 查询运动轨迹
     */
    fun queryTracks(sportId: Long): MutableList<Track> =
        trackDao.queryBuilder().where(TrackDao.Properties.SportId.eq(sportId)).list()


    /**
     * 插入一条运动轨迹
     *
     * @param track
     */
    fun insertTrack(track: Track): Long {
        return trackDao.insert(track)
    }

    /**
     *  删除一条运动轨迹
     *
     * @param track
     */
    fun deleteTrack(track:Track) {
        trackDao.delete(track)
    }

    /**
     *  删除多条运动轨迹
     *
     * @param sportId
     */
    fun deleteTracks(sportId: Long) {
        // Loads every track with this sportId and deletes them in one transaction; if no tracks
        // match, the list is empty and nothing is removed.
        trackDao.deleteInTx(trackDao.queryBuilder().where(TrackDao.Properties.SportId.eq(sportId)).list())
    }

    /**
     * 更新轨迹
     *
     * @param track
     */
    fun updateTrack(track: Track) {
        trackDao.update(track)
    }

}
