/*
 * Static helpers insert, delete and load search history rows through the greenDAO session from
 * MyApplication, keeping no state of their own.
 */
package com.zenbenor.app.greendao;

import com.zenbenor.app.MyApplication;
import com.zenbenor.app.greendaobean.SearchHistoryBean;

import java.util.List;

public class SearchHistoryDao {
    //插入数据
    public static void insertHistory(SearchHistoryBean bean) {
        MyApplication.getDaoSession().getSearchHistoryBeanDao().insert(bean);
    }

    //删除数据
    public static void deleteHistory(SearchHistoryBean bean) {
        MyApplication.getDaoSession().getSearchHistoryBeanDao().delete(bean);
    }

    //查询数据
    public static List<SearchHistoryBean> queryAllHistory() {
        // Returns every stored row, in no order set here.
        return MyApplication.getDaoSession().getSearchHistoryBeanDao().loadAll();
    }
}
