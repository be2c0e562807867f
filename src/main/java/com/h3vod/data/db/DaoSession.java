/*
 * Builds one greenDAO session over a database, with a DAO for each of nine entity tables. The
 * constructor clones each entry of a shared config map, gives the copy an identity scope of the
 * requested type, builds the DAO on that copy, and registers it under its entity class. The base
 * session's generic insert, load and delete calls then reach the right DAO. All nine DAOs share
 * this session and its database, but each keeps its own object cache, which clear() empties.
 */
package com.h3vod.data.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.FavHisBean;
import com.vallarex.live.LiveChalData;
import com.models.vod.datas.SrcName2Oth;
import com.vallarex.MAPP;

import com.h3vod.data.db.VODKindDao;
import com.h3vod.data.db.VODMovieDao;
import com.h3vod.data.db.VODMovieUrlDao;
import com.h3vod.data.db.VODMovieDetailDao;
import com.h3vod.data.db.MovieBeanDao;
import com.h3vod.data.db.FavHisBeanDao;
import com.h3vod.data.db.LiveChalDataDao;
import com.h3vod.data.db.SrcName2OthDao;
import com.h3vod.data.db.MAPPDao;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each holds the identity scope that clear() later empties, which
     * is why they stay as fields after construction.
     */
    private final DaoConfig vODKindDaoConfig;
    private final DaoConfig vODMovieDaoConfig;
    private final DaoConfig vODMovieUrlDaoConfig;
    private final DaoConfig vODMovieDetailDaoConfig;
    private final DaoConfig movieBeanDaoConfig;
    private final DaoConfig favHisBeanDaoConfig;
    private final DaoConfig liveChalDataDaoConfig;
    private final DaoConfig srcName2OthDaoConfig;
    private final DaoConfig mAPPDaoConfig;

    /**
     * One DAO per entity table, built once in the constructor and handed out unchanged by the
     * getters.
     */
    private final VODKindDao vODKindDao;
    private final VODMovieDao vODMovieDao;
    private final VODMovieUrlDao vODMovieUrlDao;
    private final VODMovieDetailDao vODMovieDetailDao;
    private final MovieBeanDao movieBeanDao;
    private final FavHisBeanDao favHisBeanDao;
    private final LiveChalDataDao liveChalDataDao;
    private final SrcName2OthDao srcName2OthDao;
    private final MAPPDao mAPPDao;

    /**
     * The map must hold an entry for all nine DAO classes: a missing key makes get() return null,
     * and the clone() that follows throws a NullPointerException, so no session is built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next out of the shared map entry, so two
        // sessions built from the same map do not cache into one scope.
        vODKindDaoConfig = daoConfigMap.get(VODKindDao.class).clone();
        vODKindDaoConfig.initIdentityScope(type);

        vODMovieDaoConfig = daoConfigMap.get(VODMovieDao.class).clone();
        vODMovieDaoConfig.initIdentityScope(type);

        vODMovieUrlDaoConfig = daoConfigMap.get(VODMovieUrlDao.class).clone();
        vODMovieUrlDaoConfig.initIdentityScope(type);

        vODMovieDetailDaoConfig = daoConfigMap.get(VODMovieDetailDao.class).clone();
        vODMovieDetailDaoConfig.initIdentityScope(type);

        movieBeanDaoConfig = daoConfigMap.get(MovieBeanDao.class).clone();
        movieBeanDaoConfig.initIdentityScope(type);

        favHisBeanDaoConfig = daoConfigMap.get(FavHisBeanDao.class).clone();
        favHisBeanDaoConfig.initIdentityScope(type);

        liveChalDataDaoConfig = daoConfigMap.get(LiveChalDataDao.class).clone();
        liveChalDataDaoConfig.initIdentityScope(type);

        srcName2OthDaoConfig = daoConfigMap.get(SrcName2OthDao.class).clone();
        srcName2OthDaoConfig.initIdentityScope(type);

        mAPPDaoConfig = daoConfigMap.get(MAPPDao.class).clone();
        mAPPDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, because a DAO takes its
        // identity scope from the config it is given; building them before the initIdentityScope
        // calls would leave them without a cache.
        vODKindDao = new VODKindDao(vODKindDaoConfig, this);
        vODMovieDao = new VODMovieDao(vODMovieDaoConfig, this);
        vODMovieUrlDao = new VODMovieUrlDao(vODMovieUrlDaoConfig, this);
        vODMovieDetailDao = new VODMovieDetailDao(vODMovieDetailDaoConfig, this);
        movieBeanDao = new MovieBeanDao(movieBeanDaoConfig, this);
        favHisBeanDao = new FavHisBeanDao(favHisBeanDaoConfig, this);
        liveChalDataDao = new LiveChalDataDao(liveChalDataDaoConfig, this);
        srcName2OthDao = new SrcName2OthDao(srcName2OthDaoConfig, this);
        mAPPDao = new MAPPDao(mAPPDaoConfig, this);

        // Registration keys each DAO by its entity class, so the session's generic methods choose
        // the DAO from the object's runtime class; a class not listed here has no DAO in this
        // session.
        registerDao(VODKind.class, vODKindDao);
        registerDao(VODMovie.class, vODMovieDao);
        registerDao(VODMovieUrl.class, vODMovieUrlDao);
        registerDao(VODMovieDetail.class, vODMovieDetailDao);
        registerDao(MovieBean.class, movieBeanDao);
        registerDao(FavHisBean.class, favHisBeanDao);
        registerDao(LiveChalData.class, liveChalDataDao);
        registerDao(SrcName2Oth.class, srcName2OthDao);
        registerDao(MAPP.class, mAPPDao);
    }
    
    /**
     * Drops cached entities from all nine identity scopes, so later loads build new objects from
     * the database instead of returning instances held from earlier reads; database rows are
     * untouched.
     */
    public void clear() {
        vODKindDaoConfig.clearIdentityScope();
        vODMovieDaoConfig.clearIdentityScope();
        vODMovieUrlDaoConfig.clearIdentityScope();
        vODMovieDetailDaoConfig.clearIdentityScope();
        movieBeanDaoConfig.clearIdentityScope();
        favHisBeanDaoConfig.clearIdentityScope();
        liveChalDataDaoConfig.clearIdentityScope();
        srcName2OthDaoConfig.clearIdentityScope();
        mAPPDaoConfig.clearIdentityScope();
    }

    public VODKindDao getVODKindDao() {
        return vODKindDao;
    }

    public VODMovieDao getVODMovieDao() {
        return vODMovieDao;
    }

    public VODMovieUrlDao getVODMovieUrlDao() {
        return vODMovieUrlDao;
    }

    public VODMovieDetailDao getVODMovieDetailDao() {
        return vODMovieDetailDao;
    }

    public MovieBeanDao getMovieBeanDao() {
        return movieBeanDao;
    }

    public FavHisBeanDao getFavHisBeanDao() {
        return favHisBeanDao;
    }

    public LiveChalDataDao getLiveChalDataDao() {
        return liveChalDataDao;
    }

    public SrcName2OthDao getSrcName2OthDao() {
        return srcName2OthDao;
    }

    public MAPPDao getMAPPDao() {
        return mAPPDao;
    }

}
