package cn.org.bjca.anysign.android.api.a;

import android.content.Context;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;

/**
 * 简单的数据缓存类
 * @ClassName: CacheManager
 */
public final class CacheManager{

	/**
	 * Lazily created singleton; the first caller's Context is kept for every later call.
	 */
	private static CacheManager instance;

	private Context context;

	/**
	 * Shared across calls: each method reassigns it, so calls are not reentrant or thread-safe.
	 */
	private CacheSession session;

	
	private static final int ONE_FLAG=0x01;

	private static final String MEMCACHE_SUFFIX = "_anysignMemcache";

	/**
	 * 成功标志后缀
	 */
	private static final String SUCCESS_TAG_SUFFIX = "_success_tag";

	private CacheManager(Context context){

		this.context = context;

	}

	/**
	 * 工厂方法
	 * 
	 * @param context
	 * @return
	 */
	public static CacheManager getInstance(Context context){

		// Unsynchronized check; two threads may each build an instance.
		if(instance==null)
			instance = new CacheManager(context);

		return instance;

	}
	
	
	/**
	 * 读缓存
	 * @Title: readBlob 
	 * @param tableName
	 * @return
	 */
	private byte[] readBlob(String tableName,int recordId){
		
		// The true flag makes CacheSession prefix the table name with "_".
		session = CacheSession.open(tableName, context, true);
		byte[] blob = session.readRecord(recordId);
		session.close();
		
		return blob;
		
		
	}
	
	
	/**
	 * 判断上一次是否未成功
	 * @Title: isNotSucceeded 
	 * @param sessionId
	 * @return
	 */
	private boolean isNotSucceeded(String sessionId){
		
		boolean isNotSucceeded = false;
		
		session = CacheSession.open(sessionId+SUCCESS_TAG_SUFFIX, context, true);
		byte[] blob = session.readRecord(ONE_FLAG);
		session.close();
		// A missing tag row counts as succeeded; only a stored value other than "1" reports
		// failure.
		if(null!=blob)
		if(!new String(blob).equals("1"))
			isNotSucceeded = true;
		
		return isNotSucceeded;
		
	}
	
	
	/**
	 * 读第一条数据
	 * @Title: readFirstRecord 
	 * @param tableName
	 * @return
	 */
	private byte[] readFirstRecord(String tableName){
		
		session = CacheSession.open(tableName, context, true);
		byte[] blob = session.readRecord(ONE_FLAG);
		session.close();
		
		return blob;
		
		
	}
	
	/**
	 * 试图读所有的数据（表名不加前缀）
	 * @Title: readAllRaw 
	 * @param tableName
	 * @return
	 */
	private byte[][] readAllRaw(String tableName){
		
		// The false flag opens the table name exactly as given, with no "_" prefix.
		session = CacheSession.open(tableName, context, false);
		byte[][] data = session.readAllRecords();
		session.close();
		return data;
	}

	/**
	 * 读取所有的数据
	 * @Title: readAll 
	 * @param tableName
	 * @return
	 */
	public final byte[][] readAll(String tableName){
		
		session = CacheSession.open(tableName, context, true);
		byte[][] data = session.readAllRecords();
		session.close();
		return data;
	}


	/**
	 * 检测缓存状态，名称包含sessionId的表会被删除
	 * @param sessionId sessionId
	 * @return errorCode    0 正常, 31000904 异常
	 */
	public final int checkCacheStatus(String sessionId){
		try {
			// Starts at 1 and is ANDed with each result, so any zero makes the whole check fail.
			int ret = ONE_FLAG;
			String[] tableNames = CacheSession.listTableNames(context);
			int lens = tableNames.length;
			for (int i = 0; i < lens; i++) {
				String name = tableNames[i];
				// Substring match, so a short sessionId can match unrelated tables.
				if(name.contains(sessionId)){
					session = CacheSession.open(name, context, false);
					// dropCurrentTable always returns true, so every matching table
					// is deleted.
					ret &= session.dropCurrentTable()?ONE_FLAG:0;
					session.close();
				}
			}
			// With no matching tables ret stays 1 and the result is 0.
			return ret!=0?0:SignatureAPI.ERROR_DELETE_CACHEDATA_FAILURE;
		} catch (Exception e) {
			e.printStackTrace();
			return SignatureAPI.ERROR_DELETE_CACHEDATA_FAILURE;
		}
	}



	/**
	 * 删除已缓存的memory（key 类名）
	 * @param key key
	 * @param clearAll 是否清空所有（没用到）
	 * @param skipKey 是否关闭数据库连接
	 * @return errorCode 0 正常, 31000904 异常
	 */
	public final int checkMemcacheStatus(String key,boolean clearAll,boolean skipKey){

		try{

			int ret = 0x01;

			session = CacheSession.open(key+MEMCACHE_SUFFIX, context, true);
			// Drops the memcache table, then the success-tag table; the second runs only if the
			// first call returned true.
			if(!session.dropCurrentTable() || !session.dropTable(key+SUCCESS_TAG_SUFFIX, true))
				ret = 0;

			// When skipKey is false the session stays open for later calls that pass skipKey
			// false.
			if(skipKey)
				session.close();

			return ret!=0?0:SignatureAPI.ERROR_DELETE_CACHEDATA_FAILURE;

		}catch(Exception e){

			e.printStackTrace();
			return SignatureAPI.ERROR_DELETE_CACHEDATA_FAILURE;
		}

	}

	/**
	 * 向memcache写入数量及数据
	 * @Title: writeEntry 
	 * @param key className
	 * @param count 数量
	 * @param data 图片等二进制数据 
	 * @param skipKey 未使用
	 * @param hasReadAll 未使用
	 * @return
	 */
	public final boolean writeEntry(String key, int count, byte[] data,boolean skipKey,boolean hasReadAll){

		key = key + MEMCACHE_SUFFIX;

		// Two-byte count header written as its own record ahead of the data record.
		byte[] countBlob = new byte[2];

		countBlob[0] = (byte) count;

		// Shifts by 4, not 8, so the two bytes overlap; for example count 300 gives 0x2C and 0x12.
		countBlob[1] = (byte) (count >> 4);

		// Both writes use selectTable on the current session, so a session must already be open.
		if(-1L == writeBytes(key, countBlob, false, false))
			return false;

		return -1L != writeBytes(key, data, false, false);
	}

	/**
	 * 标记成功
	 * @Title: markSuccess 
	 * @param sessionId
	 * @param skipKey
	 * @param hasReadAll
	 * @param skipValue
	 * @return
	 */
	public final boolean markSuccess(String sessionId,boolean skipKey,boolean hasReadAll,boolean skipValue){

		String sessionSuccessTag = sessionId + SUCCESS_TAG_SUFFIX;

		byte[] blob = "1".getBytes();

		session = CacheSession.open(sessionSuccessTag, context, true);

		// The first write inserts row 1; later writes overwrite row 1 in place.
		boolean res = session.readRecord(ONE_FLAG) == null ? session.writeBytes(blob,0, blob.length) > 0 : session.writeRecord(ONE_FLAG,blob,0,blob.length);

		session.close();

		return res;
	}


	/**
	 * 写单条数据
	 * @param skipKey 是否新建会话（否则在当前会话中选择表）
	 * @param skipValue 是否关闭数据库连接
	 * @param key key
	 * @param value value
	 * @return
	 */
	public final boolean writeRecord(String key, byte[] value, boolean skipKey,boolean skipValue){

		// When skipKey is false, session must already hold an open adapter or this throws.
		if(skipKey)
			session = CacheSession.open(key, context, true);
		else
			session.selectTable(key, true);

		boolean res = session.readRecord(ONE_FLAG) == null ? session.writeBytes(value,0, value.length) > 0 : session.writeRecord(ONE_FLAG,value,0,value.length);

		if(skipValue)
			session.close();

		return res;

	}

	/**
	 * 写包含多条的二进制数据
	 * @param key  key
	 * @param bytes 数据
	 * @param skipKey 是否新建会话（否则在当前会话中选择表）
	 * @param skipValue 是否关闭数据库连接
	 * @return
	 */
	public final long writeBytes(String key, byte[] bytes,boolean skipKey,boolean skipValue){

		if(skipKey)
			session = CacheSession.open(key, context, true);
		else
			session.selectTable(key, true);
		long res = session.writeBytes(bytes,0, bytes.length);

		if(skipValue)
			session.close();

		return res;
	}


	/**
	 * 读取memcache中所有数据
	 * @Title: readAllMemcache 
	 * @param key
	 * @return
	 */
	public final byte[][] readAllMemcache(String key){

		session = CacheSession.open(key + MEMCACHE_SUFFIX, context, true);
		byte[][] data = session.readAllRecords();
		session.close();

		return data;
	}

	/**
	 * 判断数据库中是否存在该表
	 * @Title: containsTable 
	 * @param tableName
	 * @return
	 */
	public final boolean containsTable(String tableName){
		String[] names=CacheSession.listTableNames(context);
		for (String name : names) {
			if(name.equals(tableName))
				return true;
		}
		return false;
	}

}
