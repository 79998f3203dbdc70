/*
 * Maps UserAccountBean to a table of an autoincrement _id, four nullable text columns and a NOT
 * NULL integer user type. greenDAO binds entities through bindValues on insert and update, builds
 * them from query rows through readEntity, and stores the assigned row id back through
 * updateKeyAfterInsert. The texts array, the Properties ordinals, the CREATE TABLE column order
 * and readEntity must all list phone, token, icon and name in the same order, or values land in
 * the wrong columns.
 */
package com.zenbenor.app.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbenor.app.greendaobean.UserAccountBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ACCOUNT_BEAN", in the form greenDAO's generator gives.
 */
public class UserAccountBeanDao extends AbstractDao<UserAccountBean, Long> {
    public static final String TABLENAME = "USER_ACCOUNT_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property UserIcon = new Property(3, String.class, "userIcon", false, "USER_ICON");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property UserType = new Property(5, int.class, "userType", false, "USER_TYPE");
    }

    public UserAccountBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER_ACCOUNT_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PHONE\" TEXT,\"TOKEN\" TEXT,"
                + "\"USER_ICON\" TEXT,\"USER_NAME\" TEXT,\"USER_TYPE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACCOUNT_BEAN\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UserAccountBean entity) {
        // Cleared first because greenDAO reuses statements; without it a null field would keep the
        // last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound so SQLite assigns it on insert.
            stmt.bindLong(1, id);
        }
        // Bind position is index plus two: phone 2, token 3, icon 4, name 5; a null entry is
        // skipped and stays NULL.
        String[] texts = {entity.getPhone(), entity.getToken(), entity.getUserIcon(), entity.getUserName()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Bound unconditionally: the primitive int is never null, and the column is NOT NULL.
        stmt.bindLong(6, entity.getUserType());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserAccountBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UserAccountBean readEntity(Cursor cursor, int offset) {
        UserAccountBean entity = new UserAccountBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UserAccountBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // No null check, matching the NOT NULL column; the primitive setter could not take null
        // anyway.
        entity.setUserType(cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(UserAccountBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UserAccountBean entity) {
        // Tolerates a null entity; hasKey below does not.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(UserAccountBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO set the generated key on the entity after insert.
        return true;
    }
}
