/*
 * SQLite open helper for a caller-named cache database at schema version 1. Its create and upgrade
 * hooks do nothing.
 */
package cn.org.bjca.anysign.android.api.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 签名缓存库。表按会话由CacheDbAdapter按需建立，所以这里不建表。
 */
final class CacheDbHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    CacheDbHelper(Context context, String dbName) {
        super(context, dbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Raising VERSION alone would call this empty hook, so existing tables would be neither
     * migrated nor dropped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
