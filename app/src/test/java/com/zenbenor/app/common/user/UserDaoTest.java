/*
 * Checks that UserDao writes its values through to MMKV's default store and reads the stored user
 * back once its parsed copy is gone. Each test first initialises MMKV with the Robolectric
 * application, then works on the process-wide UserDao.INSTANCE. Clearing the private userInfo
 * field by reflection forces getUserInfo to parse the stored string again, not return a copy held
 * in memory.
 */
package com.zenbenor.app.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.mmkv.MMKV;
import com.zenbenor.app.entity.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
    private UserDao dao;

    @Before
    public void openStore() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        dao = UserDao.INSTANCE;
    }

    /** Drops UserDao's parsed copy of the user, as a new start of the app would. */
    private void forgetParsedUser() throws Exception {
        // The name must match UserDao's private field, or getDeclaredField throws
        // NoSuchFieldException and the test fails.
        java.lang.reflect.Field cache = UserDao.class.getDeclaredField("userInfo");
        cache.setAccessible(true);
        cache.set(dao, null);
    }

    @Test
    public void keepsValueWhenStoreIsOpenedAgain() {
        dao.setUserToken("token-42");
        dao.setCityId(7);
        // A separate defaultMMKV handle with fallbacks "" and 1 shows the values reached the store
        // under these keys, not only memory.
        MMKV reopened = MMKV.defaultMMKV();
        assertEquals("token-42", reopened.decodeString("userTokenExtra", ""));
        assertEquals(7, reopened.decodeInt("cityIdExtra", 1));
    }

    @Test
    public void userInfoIsBlankWhenNothingIsStoredAndParsedWhenStored() throws Exception {
        dao.setUserInfoStr("");
        // With an empty stored string, getUserInfo is expected to give a blank bean, not null: no
        // nickname and id 0.
        forgetParsedUser();
        UserInfoBean blank = dao.getUserInfo();
        assertNull(blank.getNickName());
        assertEquals(0, blank.getId());

        UserInfoBean user = new UserInfoBean();
        user.setNickName("张三");
        user.setId(5);
        dao.setUserInfo(user);
        forgetParsedUser();
        UserInfoBean stored = dao.getUserInfo();
        assertEquals("张三", stored.getNickName());
        assertEquals(5, stored.getId());
    }
}
