/*
 * Stores user accounts through the greenDAO session from MyApplication, with no state kept in the
 * class. insertUser treats phone as the key: it adds a row when that phone is new and otherwise
 * overwrites the existing row. updateUser finds the row by id instead, and deleteUserByPhone
 * removes a row by phone.
 */
package com.zenbenor.app.greendao;

import com.zenbenor.app.MyApplication;
import com.zenbenor.app.greendao.dao.UserAccountBeanDao;
import com.zenbenor.app.greendaobean.UserAccountBean;

import java.util.List;

public class UserAccountDao {
    public static void insertUser(UserAccountBean bean) {
        // Phone works as the lookup key here, so calling insertUser twice with the same phone
        // leaves one row whose fields match the second call.
        List<UserAccountBean> list = MyApplication.getDaoSession().getUserAccountBeanDao().queryBuilder().where(UserAccountBeanDao.Properties.Phone.eq(bean.getPhone())).build().list();
        if (list.size() < 1) {
            MyApplication.getDaoSession().getUserAccountBeanDao().insert(bean);
        } else {
            // The first row with that phone is the one overwritten. Any further rows with the same
            // phone stay unchanged.
            UserAccountBean stored = MyApplication.getDaoSession().getUserAccountBeanDao().queryBuilder().where(UserAccountBeanDao.Properties.Phone.eq(bean.getPhone())).build().list().get(0);
            // Copying the five fields onto the stored row keeps its own id, which greenDAO's
            // update uses to locate the row to rewrite.
            stored.setPhone(bean.getPhone());
            stored.setToken(bean.getToken());
            stored.setUserIcon(bean.getUserIcon());
            stored.setUserName(bean.getUserName());
            stored.setUserType(bean.getUserType());
            MyApplication.getDaoSession().getUserAccountBeanDao().update(stored);
        }
    }
    public static void updateUser(UserAccountBean bean) {
        // Matching by id means the phone itself can be changed here. If no row has that id,
        // nothing is written.
        List<UserAccountBean> list = MyApplication.getDaoSession().getUserAccountBeanDao().queryBuilder().where(UserAccountBeanDao.Properties.Id.eq(bean.getId())).build().list();
        if (list.size() > 0) {
            UserAccountBean stored = list.get(0);
            stored.setPhone(bean.getPhone());
            stored.setToken(bean.getToken());
            stored.setUserIcon(bean.getUserIcon());
            stored.setUserName(bean.getUserName());
            stored.setUserType(bean.getUserType());
            MyApplication.getDaoSession().getUserAccountBeanDao().update(stored);
        }
    }

    //查询数据
    public static List<UserAccountBean> loadAll() {
        return MyApplication.getDaoSession().getUserAccountBeanDao().loadAll();
    }

    //删除数据
    public static void deleteUser(UserAccountBean bean) {
        MyApplication.getDaoSession().getUserAccountBeanDao().delete(bean);
    }

    public static void deleteUserByPhone(String phone) {
        List<UserAccountBean> list = MyApplication.getDaoSession().getUserAccountBeanDao().queryBuilder().where(UserAccountBeanDao.Properties.Phone.eq(phone)).build().list();
        if (list.size() > 0) {
            // Only the first row with that phone is removed. When no row matches, the call does
            // nothing.
            MyApplication.getDaoSession().getUserAccountBeanDao().delete(list.get(0));
        }
    }
}
