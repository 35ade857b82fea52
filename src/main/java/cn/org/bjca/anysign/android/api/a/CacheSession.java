/*
 * Binds one key, used as a table name, to a CacheDbAdapter over the database "BJCADB". open() can
 * prefix the key with "_", then makes it the adapter's current table and opens it, so the table
 * exists before any read or write. writeBytes appends rows, writeRecord overwrites a row, and the
 * read methods return blobs. The caller ends the session with close(). listTableNames opens its
 * own short-lived adapter to read the names.
 */
package cn.org.bjca.anysign.android.api.a;

import android.content.Context;
import android.database.Cursor;

/*
 * 会话级缓存
 */
public final class CacheSession {

	private static final String KEY_PREFIX = "_";

	private CacheDbAdapter dbAdapter;

	private String key;

	private Context context;

	private String currentName;

	public static CacheSession open(String key, Context context, boolean open) {

		CacheSession session = new CacheSession();

		// Example: key "abc" with open true becomes "_abc"; with open false it is used unchanged.
		key = open ? KEY_PREFIX + key : key;

		session.dbAdapter = new CacheDbAdapter(context, "BJCADB");

		session.key = key;

		session.setContext(context);

		// Must be set before open(), which creates the table this names if it is missing.
		session.dbAdapter.tableName = key;

		session.dbAdapter.open();

		return session;
	}

	public static String[] listTableNames(Context context) {

		CacheSession session = new CacheSession();

		CacheDbAdapter adapter = new CacheDbAdapter(context, "BJCADB");

		session.dbAdapter = adapter;

		session.dbAdapter.open();

		Cursor cursor = session.dbAdapter.queryTableNames();

		// The array is sized from the row count, and the loop fills one slot for each cursor row.
		String[] names = new String[cursor.getCount()];

		cursor.moveToFirst();

		int i = 0;

		while (!cursor.isAfterLast()) {

			int index = cursor.getColumnIndex("name");

			String name = cursor.getString(index);

			names[i++] = name;

			cursor.moveToNext();
		}

		session.dbAdapter.close();

		cursor.close();

		return names;
	}

	private void setContext(Context context) {

		this.context = context;
	}

	private boolean deleteRecord(int recordId) {

		return this.dbAdapter.deleteRecord(recordId);
	}

	private CursorHolder queryAllRecordsHolder() {

		Cursor cursor = this.dbAdapter.queryAllRecords();

		CursorHolder holder = new CursorHolder();

		holder.setCursor(cursor);

		return holder;
	}

	private Context getContext() {

		return this.context;
	}

	/**
	 * Copies record[0..end) into a new buffer and inserts it as a new row. For example, end 4
	 * copies bytes 0 to 3. Returns the new row id from insertRecord.
	 */
	public long writeBytes(byte[] record, int start, int end) {

		byte[] byteBuffer = null;

		long recordId;

		if (record == null) {

			byteBuffer = null;

			recordId = this.dbAdapter.insertRecord(byteBuffer);

		} else {

			byteBuffer = new byte[end];

			System.arraycopy(record, 0, byteBuffer, 0, end);

			recordId = this.dbAdapter.insertRecord(byteBuffer);

		}

		return recordId;
	}

	public void selectTable(String tableName, boolean open) {

		// Always adds the "_" prefix. setTable creates the table if the database has none by that
		// name.
		this.key = KEY_PREFIX + tableName;

		this.dbAdapter.setTable(this.key);
	}

	/*
	 * 删除当前会话的表
	 */
	public boolean dropCurrentTable() {

		return this.dbAdapter.dropTable(this.key);
	}

	/**
	 * Copies the first end bytes of record and writes them over the row whose _id is 1.
	 */
	public boolean writeRecord(int recordId, byte[] record, int start, int end) {

		byte[] byteBuffer = new byte[end];

		System.arraycopy(record, 0, byteBuffer, 0, end);

		return this.dbAdapter.updateRecord(1, byteBuffer);
	}

	/*
	 * 读取数据
	 */
	public byte[] readRecord(int recordId) {

		// Returns null when no row has this id.
		Cursor mCursor = this.dbAdapter.queryRecord(recordId);

		byte[] content = null;

		if (mCursor.moveToFirst()) {

			int index = mCursor.getColumnIndex("record");

			content = mCursor.getBlob(index);

		}

		mCursor.close();

		return content;

	}

	/*
	 * 读取data
	 */
	public byte[][] readAllRecords() {

		// Returns the blobs in cursor order, or null rather than an empty array when the table has
		// no rows.
		Cursor mCursor = this.dbAdapter.queryAllRecords();

		if (mCursor.moveToFirst()) {

			int count = mCursor.getCount();

			int blobIndex = mCursor
					.getColumnIndex("record");

			byte[][] result = new byte[count][];

			for (int i = 0; i < count; i++) {

				byte[] byteBuffer = mCursor.getBlob(blobIndex);

				result[i] = byteBuffer;

				mCursor.moveToNext();

			}

			mCursor.close();

			return result;

		} else {

			mCursor.close();

			return null;

		}
	}

	/*
	 * 删除表
	 */
	public boolean dropTable(String title, boolean open) {

		// Adds the same "_" prefix that open() and selectTable use, so a plain title matches the
		// stored table.
		return this.dbAdapter.dropTable(KEY_PREFIX + title);
	}

	/*
	 * 关闭数据库连接
	 */
	public void close() {

		this.dbAdapter.close();
	}

}
