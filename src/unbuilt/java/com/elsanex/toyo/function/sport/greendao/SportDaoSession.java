package com.elsanex.toyo.function.sport.greendao;

import com.umeng.pro.bi1;
import com.umeng.pro.ci1;
import com.umeng.pro.jm3;
import com.umeng.pro.km3;
import com.umeng.pro.rk3;
import com.umeng.pro.tk3;
import com.umeng.pro.yl3;

import java.util.Map;

public class SportDaoSession extends tk3 {

    private final km3 sportDaoConfig;
    private final km3 trackDaoConfig;

    private final SportDao sportDao;
    private final TrackDao trackDao;

    public SportDaoSession(yl3 db, jm3 type, Map<Class<? extends rk3<?, ?>>, km3>
            daoConfigMap) {
        super(db);
 
        // Each session clones the shared config, so the type is applied to the copy and not to the
        // map's entry. A missing entry throws here.
        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.a(type);
 
        trackDaoConfig = daoConfigMap.get(TrackDao.class).clone();
        trackDaoConfig.a(type);
 
        sportDao = new SportDao(sportDaoConfig, this);
        trackDao = new TrackDao(trackDaoConfig, this);
 
        a(bi1.class, sportDao);
        a(ci1.class, trackDao);
    }
    
    public void clearDaoCaches(){
        sportDaoConfig.a();
        trackDaoConfig.a();
    }
 
    public SportDao getSportDao() {
        return sportDao;
    }
 
    public TrackDao getTrackDao() {
        return trackDao;
    }

}
