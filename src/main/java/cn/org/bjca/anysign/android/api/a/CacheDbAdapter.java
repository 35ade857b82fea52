/*
 * Stores byte-array records in SQLite tables that each have an autoincrement _id and a non-null
 * record blob, one table being current at a time. open() must run first, because it obtains the
 * writable database every other method uses and creates the current table if it is missing.
 * setTable and dropTable call lookupTable, which checks a cached list of table names. That list is
 * refreshed from SQLITE_MASTER whenever tablesStale is set, and each create or drop sets it again.
 */
package cn.org.bjca.anysign.android.api.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 基于SQLite的数据库适配器
 * 
 * @ClassName: CacheDbAdapter
 */
public final class CacheDbAdapter {

	private static String TAG = "DBAdapter";

	private static int DEFAULT_VERSION = 1;

	/**
	 * The word "titles" is a placeholder that open() and setTable() replace with the target table
	 * name before running this statement.
	 */
	private String createTableSql = "create table titles (_id integer primary key autoincrement, record blob not null);";

	private final Context context;

	private SQLiteDatabase database;

	private CacheDbHelper dbHelper;

	/**
	 * Callers such as CacheSession assign this before open(), since open() creates whatever table
	 * this names.
	 */
	public String tableName = "TestTable";

	private static String ID_COLUMN = "_id";

	private static String RECORD_COLUMN = "record";

	/**
	 * The MATCH_* values are lookupTable's results: 0 means not found, 1 the current table, 2 a
	 * name in the cached list, 3 a name just read from the database.
	 */
	private final static int MATCH_CURRENT = 1;

	/**
	 * Starts true so the first lookupTable call loads the real table list instead of trusting the
	 * empty cache.
	 */
	private boolean tablesStale = true;

	private final static int MATCH_CACHED = 2;

	private final static int MATCH_DB = 3;

	private ArrayList<String> tableNames = new ArrayList<String>();

	private final static int MATCH_NONE = 0;

	/** 创建数据库适配器 */
	public CacheDbAdapter(Context context, String dbName) {

		this.context = context;

		dbHelper = new CacheDbHelper(this.context, dbName);
	}

	/**
	 * 检测一个库名
	 * 
	 * @param table
	 * @return MATCH_CACHED数据库内缓存匹配
	 */
	private int lookupTable(String table) {
		// Checks the current table first, then reloads from the database if the cache is stale,
		// else scans the cache. For example, with current "_a", a stale cache and tables "_a" and
		// "_b" in the database, lookupTable("_b") rebuilds the list, clears the flag and returns
		// MATCH_DB. A null tableName after a drop skips the first check.
		int i;
		ArrayList<String> tables = this.tableNames;
		if (this.tableName != null && this.tableName.equals(table))
			return MATCH_CURRENT;
		if (tablesStale) {
			Cursor cursor = queryTableNames();
			boolean match = false;
			tables.clear();
			cursor.moveToFirst();
			for (i = 0; i < cursor.getCount(); i++) {
				int index = cursor.getColumnIndex("name");
				String name = cursor.getString(index);
				tables.add(name);
				if (name.equals(table))
					match = true;
				cursor.moveToNext();
			}
			this.tablesStale = false;
			if (match) {
				cursor.close();
				return MATCH_DB;
			} else {
				cursor.close();
				return MATCH_NONE;
			}
		}

		int size = tables.size();
		for (i = 0; i < size; i++) {
			if (tables.get(i).equals(table))
				return MATCH_CACHED;
		}

		return MATCH_NONE;
	}

	/*
	 * 插入新的单条数据
	 */
	public long insertRecord(byte[] record) {
		// _id is left out so SQLite assigns the next autoincrement value; SQLiteDatabase.insert
		// returns that row id, or -1 on failure.
		ContentValues newRecord = new ContentValues();
		newRecord.put("record", record);
		return database.insert(this.tableName, null, newRecord);
	}

	/**
	 * 打开或创建缓存数据库
	 */
	public CacheDbAdapter open() throws SQLException {

		database = dbHelper.getWritableDatabase();

		// The local name shadows the field and keeps this sentinel unless a table named
		// this.tableName is found.
		String tableName = "TABLE_NOT_FOUND";
		Cursor cursor = queryTableNames();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int index = cursor.getColumnIndex("name");
			String name = cursor.getString(index);
			if (name.equals(this.tableName)) {
				tableName = name;
				break;
			} else {
				cursor.moveToNext();
			}
		}

		cursor.close();

		// The table is created only when the scan found no match, and the cache is marked stale so
		// later lookups see it.
		if (!tableName.equals(this.tableName)) {
			String newTableSql = this.createTableSql.replace("titles",
					this.tableName);
			database.execSQL(newTableSql);
			this.tablesStale = true;
		}

		return this;
	}

	/*
	 * 选择或创建数据表
	 */
	public void setTable(String tableName) {
		// The table name is placed directly into SQL text. A name that is not yet known is created
		// with the same schema and becomes current.
		int matchMode = lookupTable(tableName);

		switch (matchMode) {
		case MATCH_DB:
			this.tableName = tableName;
			break;

		case MATCH_CACHED:
			this.tableName = tableName;
			break;

		case MATCH_CURRENT:
			break;

		case MATCH_NONE:

			String newTableSql = this.createTableSql.replace("titles", tableName);

			database.execSQL(newTableSql);

			this.tableName = tableName;

			this.tablesStale = true;
			break;
		}
	}

	/** 删除单条数据，并将其后记录的_id前移 */
	public boolean deleteRecord(long rowId) {
		// The count is read before the delete. Every later _id up to that count is then moved down
		// by one, so ids stay 1..n when they started that way. For example, with ids 1 to 5,
		// deleteRecord(3) deletes row 3, then renames 4 to 3 and 5 to 4.
		long recordCount = queryAllRecords().getCount();

		boolean success = database.delete(tableName, ID_COLUMN + "=" + rowId, null) > 0;

		for (long i = rowId + 1; i < recordCount + 1; i++) {
			ContentValues values = new ContentValues();
			values.put(ID_COLUMN, Long.valueOf(i - 1));
			database.update(tableName, values, ID_COLUMN + "=?", new String[] { String.valueOf(i) });
		}
		return success;
	}

	/* 更新单条数据 */
	public boolean updateRecord(long rowId, byte[] record) {
		ContentValues values = new ContentValues();
		values.put(RECORD_COLUMN, record);
		// Returns true when at least one row matched the id and changed.
		return database.update(this.tableName, values, ID_COLUMN + "=" + rowId,
				null) > 0;
	}

	/*
	 * 查询数据
	 */
	public Cursor queryRecord(long rowId) throws SQLException {
		// This is a distinct query on one _id. The cursor is moved to its first row and is empty
		// when no row has that id.
		Cursor mCursor = database.query(true, this.tableName, new String[] {
				ID_COLUMN, RECORD_COLUMN }, ID_COLUMN + "=" + rowId, null,
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/** 关闭数据库 */
	public void close() {
		database.close();
	}

	/**
	 * 删除表
	 * 
	 * @param tableName
	 * @return
	 */
	public boolean dropTable(String tableName) {
		try {
			// Only dropping the current table clears tableName. Any known table is dropped, and
			// the method returns true even when an SQLException is caught and printed.
			int matchMode = lookupTable(tableName);

			switch (matchMode) {
			case MATCH_DB:
				break;

			case MATCH_CACHED:
				break;

			case MATCH_CURRENT:
				this.tableName = null;
				break;

			case MATCH_NONE:
				break;
			}

			if (matchMode != MATCH_NONE) {
				database.execSQL("DROP TABLE " + tableName);

				this.tablesStale = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/** 查询所有表名 */
	public Cursor queryTableNames() {
		// Returns every table in the database file, including ones this class did not create.
		return database.query("SQLITE_MASTER", new String[] { "name" },
				"type='table'", null, null, null, null);
	}

	/** 查询当前表的所有数据 */
	public Cursor queryAllRecords() {
		return database.query(this.tableName, new String[] { ID_COLUMN,
				RECORD_COLUMN }, null, null, null, null, null);
	}

}
