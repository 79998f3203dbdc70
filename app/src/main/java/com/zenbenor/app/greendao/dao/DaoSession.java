/*
 * Per-session access point to the two DAOs, each built from a private copy of the config DaoMaster
 * registered, so each session keeps its own identity scope.
 */
package com.zenbenor.app.greendao.dao;

import com.zenbenor.app.greendaobean.SearchHistoryBean;
import com.zenbenor.app.greendaobean.UserAccountBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final UserAccountBeanDao userAccountBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the shared config in DaoMaster untouched; get returns null and clone
        // throws if the DAO class was not registered there.
        DaoConfig userAccountConfig = daoConfigMap.get(UserAccountBeanDao.class).clone();
        userAccountConfig.initIdentityScope(type);
        DaoConfig searchHistoryConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryConfig.initIdentityScope(type);
        userAccountBeanDao = new UserAccountBeanDao(userAccountConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryConfig, this);
        // Registering by entity class lets the session's generic insert, load and delete calls
        // find the matching DAO.
        registerDao(UserAccountBean.class, userAccountBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
    }

    public UserAccountBeanDao getUserAccountBeanDao() {
        return userAccountBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }
}
