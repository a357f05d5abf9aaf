/*
 * Gives one database session a SportDao and a TrackDao. Each DAO gets its own clone of the
 * master's config, with an identity scope of the requested type. Both DAOs are also registered by
 * entity class, so generic session calls with a Sport or Track reach the right DAO.
 */
package com.elsanex.toyo.function.sport.greendao;

import com.umeng.pro.Sport;
import com.umeng.pro.Track;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

import java.util.Map;

public class SportDaoSession extends AbstractDaoSession {

    private final DaoConfig sportDaoConfig;
    private final DaoConfig trackDaoConfig;

    private final SportDao sportDao;
    private final TrackDao trackDao;

    public SportDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
 
        // Cloning gives this session its own identity scope instead of sharing the master's
        // config.
        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.initIdentityScope(type);
 
        trackDaoConfig = daoConfigMap.get(TrackDao.class).clone();
        trackDaoConfig.initIdentityScope(type);
 
        sportDao = new SportDao(sportDaoConfig, this);
        trackDao = new TrackDao(trackDaoConfig, this);
 
        registerDao(Sport.class, sportDao);
        registerDao(Track.class, trackDao);
    }
    
    /**
     * Empties both identity scopes, so the next queries build new entity instances from the
     * database instead of returning cached ones.
     */
    public void clearDaoCaches(){
        sportDaoConfig.clearIdentityScope();
        trackDaoConfig.clearIdentityScope();
    }
 
    public SportDao getSportDao() {
        return sportDao;
    }
 
    public TrackDao getTrackDao() {
        return trackDao;
    }

}
