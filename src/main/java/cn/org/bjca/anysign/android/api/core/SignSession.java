/*
 * Holds one signing session's state and enforces the order of calls that fill it. The constructor
 * logs and records unsupported permissions, then marks the session ready. setPin and
 * setOriginalContent set the pinSet and contentReady flags, which checkCompleteness requires
 * before buildUploadDatagram serializes the shared memcache. Signatures, comments and data objects
 * live in that memcache, keyed by caller indexes offset by 200, 300 and 500. initSession turns the
 * memcache into JSON, encrypts it with the secret key and writes it under the storage key behind a
 * two-byte type header; restoreSession reads those pairs back and replaces the memcache.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import cn.org.bjca.anysign.json.JsonMapper;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.a.CacheManager;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.util.codec.ByteEncoder;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SignSession 
{
	
	private Context context;
	private ConfigManager config;
	/**
	 * Starts as the AnySignMemcache singleton; restoreSession swaps in the object it deserializes,
	 * and every later method then works on that object.
	 */
	private AnySignMemcache memcache;
	
	/** The secret key. */
	private String secretKey;
	
	/** The storage key. */
	private String storageKey;
	
	private String label;
	
	/** The ready. */
	private boolean ready;
	
	/** The configured. */
	private boolean configured = false;
	
	/** The status. */
	private int status;
	
	/** The error code. */
	private int errorCode;
	
	/** The last index. */
	private int lastIndex;
	
	private int mode;
	
	/** The content ready. */
	private boolean contentReady = false;
	
	/** The pin set. */
	private boolean pinSet = false; 
	
	/**
	 * Created lazily by ensureRuntime; because it is a soft reference, each getter calls
	 * ensureRuntime before get().
	 */
	public static SoftReference<java.lang.Runtime> runtimeRef;
	
	private SparseArray<FaceSpan[]> viewCache;
	
	/**
	 * Leaves ready false and every reference null, so the guarded operations return
	 * ERROR_API_NOT_INITED on such an instance.
	 */
	public SignSession(){};
	
	/**
	 * The buffer is cleared before the permission check, and ready is set only once all of the
	 * setup has run.
	 */
	protected SignSession(Context context) {
		viewCache = new SparseArray<FaceSpan[]>();
		this.context = context;
		memcache = AnySignMemcache.getInstance();
		config = ConfigManager.getInstance(context);
		config.clearBuffer();
		
		//0-检查运行环境的权限支持情况
		ArrayList<String> unsupportedPermissions = config.getUnsupportedPermissions();
		// Logging happens only for a non-empty list; each permission is padded to 55 columns so
		// the lines form a boxed table, and that text is also handed to saveLogIfDebug.
		if(unsupportedPermissions!=null&&unsupportedPermissions.size()!=0){
			AnySignLogger.w("--------------------------------------------------------");
			AnySignLogger.w((String.format("%-55s|\n", "| AnySign requires permissions:")));
			AnySignLogger.w((String.format("%-55s|\n", "| (lack of any one of those may cause function loss)")));
			AnySignLogger.w("--------------------------------------------------------");
			String unsupportedLog = "";
			for(String unsupportedPermission:unsupportedPermissions){
				 unsupportedLog += String.format("%-55s|\n", "| "+unsupportedPermission);
			}
			AnySignLogger.w(unsupportedLog);
			AnySignLogger.w("--------------------------------------------------------");
			AnySignLogger.saveLogIfDebug(unsupportedLog,true);
		}
		// Recorded even when the list is null or empty, so PermissionList always reflects the
		// latest check.
		PermissionList.setUnsupportedList(unsupportedPermissions);
		
		ready = true;
	}

	
	/**
	 * Submits the capture.
	 *
	 * @param capture the capture
	 * @return 0
	 */
	public static int submitCapture(OCRCapture capture) {
		// Hands the capture to the HwrRecognizer singleton and returns 0 in every case.
		HwrRecognizer.getInstance().setCapture(capture);
		return 0;
	}
	
	
	/**
	 * 获取MimeType
	 * @param type
	 * @return
	 */
	private static String mimeTypeOf(DataType type)
	{
		// Unlisted types fall back to image/png; setDataObject builds the same mapping through
		// buildTypeCodes.
		switch(type){
		case IMAGE_GIF: return "image/gif";
		case IMAGE_JPEG: return "image/jpeg";
		case IMAGE_PNG: return "image/png";
		case MEDIA_AU: return "media/au";
		case MEDIA_AIFF: return "media/aiff";
		case MEDIA_WAVE: return "media/wave";
		case MEDIA_MIDI: return "media/midi";
		case MEDIA_MP4: return "media/mp4";
		case MEDIA_M4V: return "media/m4v";
		case MEDIA_3G2: return "media/3g2";
		case MEDIA_3GP2: return "media/3gp2";
		case MEDIA_3GP: return "media/3gp";
		case MEDIA_3GPP: return "media/3gpp";
		default: return "image/png";
		}
	}
	
	/**
	 * Compares by int Cid only; the first data object with a matching Cid is overwritten in place
	 * and the method returns, otherwise the content is appended.
	 */
	private void replaceOrAddContent(OriginalContent content){
		ArrayList<DataObj> dataObjs = memcache.getDataObjs();
		final int szDataObjs = dataObjs.size();
		for(int i=0; i<szDataObjs; ++i){
			DataObj nthDataObj = dataObjs.get(i);
			if(nthDataObj.Cid==content.Cid){
				dataObjs.set(i, content); return;
			}
		}
		dataObjs.add(content);
	}
		
	//****************************************
	//*********模块外部调用方法接口***************
	//****************************************

	protected static String getVersion()
	{ 
		return "AnySign_V1.3.3_MSPS_2.2.4.1924"; 
	}	
	
	
	//1 全局设置方法
	
	public static void ensureRuntime() {
		// Rebuilds the reference when it was never set or the runtime was cleared from it, so the
		// getters can call get() directly afterwards.
		if (SignSession.runtimeRef == null || SignSession.runtimeRef.get() == null)
			SignSession.runtimeRef = new SoftReference<java.lang.Runtime>(java.lang.Runtime.getRuntime());
	}

    /**
     * @return Java堆中总分配的空间.
     */
    public static long getTotalMemory() {
        ensureRuntime();
        return SignSession.runtimeRef.get().totalMemory();
    }
    
    
    /**
     * @return Java堆中已使用的空间.
     */
    public static long getUsedMemory() {
        ensureRuntime();
        Runtime runtime = SignSession.runtimeRef.get();
        // Used heap is total allocated minus free; for example, 64 MB total with 16 MB free gives
        // 48 MB.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /**
     * @return Java堆中可用的最大空间.
     */
    public static long getMaxMemory() {
        ensureRuntime();
        return SignSession.runtimeRef.get().maxMemory();
    }
    
    
    /**
     * @return 已分配的Native堆的空间.
     */
    public static long getNativeHeapAllocated() {
        // Native heap figures come straight from android.os.Debug and do not need the runtime
        // reference.
        return Debug.getNativeHeapAllocatedSize();
    }

    /**
     * @return 未使用的Native堆的空间.
     */
    public static long getNativeHeapFree() {
      return Debug.getNativeHeapFreeSize();
    }
    

	/**
	 * 
	 * Save memcache.
	 * @return 保存成功返回true
	 */
	private boolean saveMemcache() {
		long length = 0; String log = ""; 
		
		CacheManager cache = CacheManager.getInstance(context);
		AnySignMemcache memcache = this.memcache;
		
		// With no signatures nothing is written, not even the failure tag, so initSession reports
		// ERROR_BUFFERRECORD_FAILURE without touching storage.
		if( memcache.getSignatures().isEmpty() ) {
			return false;
		}
		
		try {
			JsonMapper jsonMapper = new JsonMapper();
			String jsonString = null;
		
			// Prepares the storage area for this key before the two records are appended;
			// deleteStored calls the same method with its last flag set to true.
			cache.checkMemcacheStatus(storageKey, true, false);
			
			// The type code identifies the memcache class, so restoreSession can choose the class
			// to deserialize into through getClassFromDescription.
			int type = DataObjDescripter.getDescriptionFromClass(memcache.getClass());
			jsonString = jsonMapper.toJson(memcache);
			
			byte[] byteMemcache = jsonString.getBytes();
			byte[] reslut = null;
			String memcacheKey = storageKey + "_anysignMemcache";
			
			// The key bytes come from the platform default charset, so restoreSession must be
			// given the same secret string to decrypt.
			reslut = EncryptEngine.desEncrypt(byteMemcache, secretKey.getBytes());
			
			
			// The header is two bytes: type cast to byte and type shifted right by 4.
			// restoreSession rebuilds it as (b[1]<<4)|b[0]; for example, type 3 is written as {3,
			// 0} and reads back as 3.
			length = cache.writeBytes(memcacheKey, new byte[]{ (byte) type, (byte) (type >> 4) }, false, false);
			
			// The payload is written only if the header write did not return -1; a -1 from either
			// write falls through to the failure tag below.
			if (length != -1)
				length = cache.writeBytes(memcacheKey, reslut, false, false);
			if (length != -1)
				return true;
		} catch (Exception e) {
			// An exception also falls through to writing the "0" failure tag and returning false.
			e.printStackTrace();
		} 
		
		//save signature failed tag
		log = "0"; cache.writeRecord(storageKey+"_success_tag", log.getBytes(), true, true);
		return false;
	}
	
	
	/**
	 * Maps a DataType ordinal to a format code; it is built once and then reused.
	 */
	private static int[] typeCodes;
	
	private static int[] buildTypeCodes()
	{
		// Each slot has its own catch, so a missing enum constant leaves only that slot 0;
		// setDataObject maps 0 to image/png.
		if(typeCodes!=null) return typeCodes;
		typeCodes = new int[DataType.values().length];
		try{ typeCodes[DataType.IMAGE_GIF.ordinal()] = 1; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.IMAGE_JPEG.ordinal()] = 2; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.IMAGE_PNG.ordinal()] = 3; }catch(NoSuchFieldError e){}
		
		try{ typeCodes[DataType.MEDIA_AIFF.ordinal()] = 5; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_AU.ordinal()] = 4; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_M4V.ordinal()] = 9; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_MIDI.ordinal()] = 7; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_MP4.ordinal()] = 8; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_WAVE.ordinal()] = 6; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_3G2.ordinal()] = 10; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_3GP2.ordinal()] = 11; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_3GP.ordinal()] = 12; }catch(NoSuchFieldError e){}
		try{ typeCodes[DataType.MEDIA_3GPP.ordinal()] = 13; }catch(NoSuchFieldError e){}
		return typeCodes;
	}
	
	/**
	 * 添加一枚电子印章
	 * @param cachet
	 * @return
	 */

	protected final int addCachet(CachetObj cachet)
	{
		// A cachet is appended without any duplicate check.
		if (ready==false) return SignatureAPI.ERROR_API_NOT_INITED;
		if (cachet==null) return SignatureAPI.ERROR_ILLEGAL_CACHET;
		
		memcache.getCachets().add(cachet);
		return 0;
	}
	
	
	/**
	 * 检查签名数据的完整性
	 * @return 错误代码
	 */
	protected final int checkCompleteness() {
		// 检查调用顺序
		
		if( ready==false ) return SignatureAPI.ERROR_API_NOT_INITED;
		// The order of checks decides the error: first an uninitialised session, then a missing
		// PIN, then missing original content, all before any data is inspected.
		if( pinSet==false ) return SignatureAPI.ERROR_NULL_CHANNEL;
		if( contentReady==false ) return SignatureAPI.ERROR_NULL_ORIGINAL_CONTENT;
		
		ArrayList<Signature> signatures = memcache.getSignatures();
		boolean hasSignature = false;
		// Fails on the first required signature that has no image. At least one image must sit on
		// a Cid that ContextID.isSingleInput accepts, otherwise the result is
		// ERROR_GENREQUEST_NULL_SIGN.
		for(int i=0, length = signatures.size(); i<length; ++i){
			Signature signature = signatures.get(i);
			if(signature.Image == null&&signature.nessesary)	
				return SignatureAPI.ERROR_GENREQUEST_WRONG_CONFIG;
			if(signature.Image != null&& ContextID.isSingleInput(signature.Cid)) {
				hasSignature = true;
			}
		}
		if(hasSignature==false) return SignatureAPI.ERROR_GENREQUEST_NULL_SIGN;
		
		ArrayList<DataObj> dataObjs = memcache.getDataObjs();
		for(int i=0, length = dataObjs.size(); i<length; ++i){
			DataObj nthDataObj = dataObjs.get(i);
			// Any required data object still without Data makes the whole request invalid.
			if(nthDataObj.Data==null&&nthDataObj.nessesary) return SignatureAPI.ERROR_GENREQUEST_WRONG_CONFIG;
		}
		return 0;
	}	

	
	/**********************************/
	/**********************************/
	 //PUBLIC MSPS CONTROL INTERFACE 
	/**********************************/
	/**********************************/
	
	/**
	 * 1. 设置MSPS控制单元的上下文
	 * @param context 当前使用环境 
	 */
	protected final void setContext(Context context)
	{
		// A null context is ignored, so the previous context stays in use for both this session
		// and the config.
		if (context==null) return;
		
		//MSPS上下文
		this.context = context;
		//配置管理类
		config.setContext(context);
	}
	
	
	
	/**
	 * 2. 设置MSPS结果通知方
	 * @param listener 结果通知方
	 */
	protected final void setResultListener(OnSignatureResultListener listener)
	{
		memcache.setResultListener(listener);
	}
	
	
	/**
	 * 3. 启动唯一签批/签收单元
	 * @return 错误代码
	 */
	protected final int startSignatureActivity(int index)
	{
		if (ready==false)
			return SignatureAPI.ERROR_API_NOT_INITED;
		
		// Requires original content but not a PIN; the PIN is checked only when the request is
		// built.
		if (contentReady==false)
			return SignatureAPI.ERROR_NULL_ORIGINAL_CONTENT;
		
		Intent intent = new Intent(context, SignatureActivity.class);
		// The activity receives the full Cid, not the index; for example, index 2 is sent as 202,
		// matching the Cid that setSignature stores.
		intent.putExtra("index", 200+index);
		context.startActivity(intent);
		return 0;
	}
	
	
	/**
	 * 4. 启动群签批/签收单元
	 * @return 错误代码
	 */
	protected final int startCommentActivity(int index)
	{
		if (ready==false)
			return SignatureAPI.ERROR_API_NOT_INITED;
		
		if (contentReady==false)
			return SignatureAPI.ERROR_NULL_ORIGINAL_CONTENT;
		
		Intent intent = new Intent(context, CommentActivity.class);
		// Comment Cids use an offset of 300; for example, index 1 is sent as 301 under the
		// MassIndex extra.
		intent.putExtra("MassIndex", 300+index);
		context.startActivity(intent);
		return 0;
	}
	
	
	/**
	 * 5 签名媒体字符串证据源
	 * @param index 签名索引
	 * @param evidenceType 证据类型
	 * @param content 证据内容
	 * @param type 数据类型
	 * @return 错误代码
	 */
	protected final int signWithText(int index,int evidenceType,String content,DataType type)
	{
		if (ready==false)
			return SignatureAPI.ERROR_API_NOT_INITED;
		
		//查找对应cid的签名源
		ArrayList<Signature> signs = memcache.getSignatures();
		Signature targetSignature = null;
		// Looks up the signature whose Cid is 200+index; the first match wins.
		int theCid = 200+index;
		
		for(Signature signature:signs){
			if(signature.Cid==theCid){
				targetSignature = signature;
				break;
			}
		}
		
		if( targetSignature==null) return SignatureAPI.ERROR_WRONG_SIGNINDEX;
		
		//检查该签名是否已经完成
		if(targetSignature.Image!=null) return SignatureAPI.ERROR_SIGNATURE_HAVE_CONTENT;
		if((content==null || content.length()<=0))
		{
			return SignatureAPI.ERROR_ADD_EVIDENCE_HASH_NULL_CONTENT;
		}
		
		//押入签名证据
		int length=0;
		// The caller receives addEvidence's return value unchanged.
		length = targetSignature.addEvidence(targetSignature, evidenceType, content, null, type);
		return length;
	}
	
	
	/**
	 * 6 签名媒体字节证据源
	 * @param index 签名索引
	 * @param evidenceType 证据类型
	 * @param ptr 证据内容
	 * @param bioType 生物特征类型
	 * @param type 数据类型
	 * @return 错误代码
	 */
	protected final int signWithBio(int index, int evidenceType, byte[] ptr, BioType bioType, DataType type)
	{
		if (ready==false)
			return SignatureAPI.ERROR_API_NOT_INITED;
		
		//查找对应cid的签名源
		ArrayList<Signature> signs = memcache.getSignatures();
		Signature targetSignature = null;
		int theCid = 200+index;
		for(Signature signature:signs){
			if(signature.Cid==theCid){
				targetSignature = signature;
				break;
			}
		}
		if( targetSignature==null) return SignatureAPI.ERROR_WRONG_SIGNINDEX;
		
		//检查该签名是否已经完成
		if(targetSignature.Image!=null) return SignatureAPI.ERROR_SIGNATURE_HAVE_CONTENT;
		if(!(ptr!=null && ptr.length>0))
		{
			return SignatureAPI.ERROR_ADD_EVIDENCE_NULL_CONTENT;
		}
		
		//押入签名证据
		int length=0;
		// The bytes are encoded to a string by ByteEncoder, so they take the same addEvidence path
		// as signWithText.
		length = targetSignature.addEvidence(targetSignature, evidenceType, ByteEncoder.encode(ptr), null, type);
		return length;
	}
	
	
	/**
	 * 8 设置签名密码(PIN)
	 * @param pin 签名密码
	 * @return 错误代码
	 */
	protected final int setPin(String pin)
	{
		if (ready==false) 
			return SignatureAPI.ERROR_API_NOT_INITED;
		if (pin==null || pin.equals(""))
			return SignatureAPI.ERROR_NULL_CHANNEL;
		// Rejects PINs longer than 20 characters or containing any letter a-z in either case;
		// "12345" passes, while "12a45" returns ERROR_ILLEGAL_CHANNEL.
		if ((pin.length() > 20) || (Pattern.compile("(?i)[a-z]").matcher(pin).find() == true))
			return SignatureAPI.ERROR_ILLEGAL_CHANNEL;
		
		// The PIN becomes the signature ID, and pinSet satisfies the second check in
		// checkCompleteness.
		memcache.setSignatureId(pin);
		this.pinSet = true;
		return 0;
	}
	
	
	/**
	 * 9 设置原始内容 
	 * @param content 原始内容
	 * @return 错误代码
	 */
	protected final int setOriginalContent(OriginalContent content)
	{
		if (ready == false) 
			return SignatureAPI.ERROR_API_NOT_INITED;
		// Content can be set once; only resetSession or release clears contentReady, and
		// restoreSession can set it again.
		if (contentReady == true)
			return SignatureAPI.ERROR_ORIGINAL_ALREADY_SET;
		if (content == null)
			return SignatureAPI.ERROR_NULL_ORIGINAL_CONTENT;
		
		//设置印章ID
		memcache.setSealId(content.getSealId());
		// Stored among the data objects under the content's own Cid, replacing an existing entry
		// with that Cid.
		replaceOrAddContent(content);

		contentReady = true;
		return 0;
	}

	
	/**
	 * 10 设置签名对象数据
	 * @param signature 签名对象数据
	 * @return 错误代码
	 */
	protected final int setSignature(SignatureObj signature)
	{
		if (ready == false) 
			return SignatureAPI.ERROR_API_NOT_INITED;
		
		if (signature.Signer == null)
			return SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNER;
		
		if (signature.SignRule == null)
			return SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE;

		// The index is validated after adding 200, and the Cid of the passed object itself is
		// changed; for example, 3 becomes 203. A signature with the same Cid is replaced,
		// otherwise this one is appended.
		if( ContextID.isSingleInput(signature.Cid+200)  ){
			ArrayList<Signature> signs = memcache.getSignatures();
			int szSigns = signs.size();
			signature.Cid+=200;
			for(int i=0; i<szSigns; ++i){
				Signature nthSign = signs.get(i);
				if(nthSign.Cid==signature.Cid){
					signs.set(i, signature);
					return 0;
				}
			}
			signs.add(signature);
			
			return 0;
		} 
		
		return SignatureAPI.ERROR_SIGNATURE_CONFIG_WRONG_INDEX;
	}
	
	
	/**
	 * 11 设置群签名对象数据
	 * @param comment 群签名对象数据
	 * @return 错误代码
	 */
	protected final int setComment(CommentObj comment)
	{
		if (ready==false) return SignatureAPI.ERROR_API_NOT_INITED;
		
		if (comment.Signer == null)
			return SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNER;
		
		if (comment.SignRule == null)
			return SignatureAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE;

		// Comments use an offset of 300 and the isMassInput check, but they are stored in the same
		// signature list as single signatures.
		if(ContextID.isMassInput(comment.Cid+300)){
			ArrayList<Signature> signs = memcache.getSignatures();
			int szSigns = signs.size();
			comment.Cid+=300;
			for(int i=0; i<szSigns; ++i){
				Signature nthSign = signs.get(i);
				if(nthSign.Cid==comment.Cid){
					signs.set(i, comment);
					return 0;
				}
			}
			signs.add(comment);
			
			return 0;
		} 
		
		return SignatureAPI.ERROR_SIGNATURE_CONFIG_WRONG_INDEX;
	}
	
	
	/**
	 * 12 添加数据对象内容
	 * @param dataCid 数据对象索引
	 * @param dataContent 数据对象内容
	 * @param type 数据类型
	 * @return 错误代码
	 */
	protected final int setDataObject(int dataCid,byte[] dataContent,DataType type)
	{
		if (ready == false)
			return SignatureAPI.ERROR_API_NOT_INITED;
		String format = null;
		
		// Data Cids are offset by 500; for example, dataCid 1 becomes 501 before the isDataInput
		// check.
		dataCid += 500;
		switch(buildTypeCodes()[type.ordinal()]){
		case 1: format = "image/gif"; break;
		case 2: format = "image/jpeg"; break;
		case 3: format = "image/png"; break;
		case 4: format = "media/au"; break;
		case 5: format = "media/aiff"; break;
		case 6: format = "media/wave"; break;
		case 7: format = "media/midi"; break;
		case 8: format = "media/mp4"; break;
		case 9: format = "media/m4v"; break;
		case 10: format = "media/3g2"; break;
		case 11: format = "media/3gp2"; break;
		case 12: format = "media/3gp"; break;
		case 13: format = "media/3gpp"; break;
		default: format = "image/png"; break; 
		}
		
		// An existing object with this Cid gets new Base64 data (NO_WRAP, so no line breaks) and a
		// new format. Otherwise a new object marked required is added, so checkCompleteness will
		// demand its data.
		if (ContextID.isDataInput(dataCid) ){
			ArrayList<DataObj> dataObjs = memcache.getDataObjs();
			int szDataObjs = dataObjs.size();
			for(int i=0; i<szDataObjs; ++i){
				DataObj nthDataObj = dataObjs.get(i);
				if(nthDataObj.Cid==dataCid){
					dataObjs.get(i).Data = Base64.encodeToString(dataContent, Base64.NO_WRAP);
					dataObjs.get(i).Format = format;
					return 0;
				}
			}
			DataObj dataObj = new DataObj();
			dataObj.Cid = dataCid;
			dataObj.Format = format;
			dataObj.nessesary = true;
			dataObj.Data = Base64.encodeToString(dataContent, Base64.NO_WRAP);
			dataObjs.add(dataObj);
			return 0;
		}
		return SignatureAPI.ERROR_ADDPHOTO_WRONG_INDEX;
	}
	
	
	
	/**
	 * 12 初始化签章会话存储区
	 * @param storId 签章存储区Id 
	 * @param secretKey 存储区密钥
	 * @return 错误代码
	 */
	protected final int initSession(String storId, String secretKey)
	{
		if (this.ready == false)
			return SignatureAPI.ERROR_API_NOT_INITED;
		
		if ((storId==null) || (secretKey==null) || 
			(storId.equals("")) || (secretKey.equals("")))
			return SignatureAPI.ERROR_BUFFERRECORD_NULL_PARAMETER;
		
		// The keys are stored before saving and stay set even when the save fails.
		this.storageKey = storId;
		this.secretKey = secretKey;
		
		//保存缓存数据
		boolean saveFlag = saveMemcache();
		if (saveFlag == false)
			return SignatureAPI.ERROR_BUFFERRECORD_FAILURE;
		
		return 0;
	}
	
	
	/**
	 * 13 读取当前会话内容
	 * @param storId 签章存储区Id
	 * @param secretKey 存储区密钥
	 * @return 错误代码
	 */
	protected final int restoreSession(String storId, String secretKey)
	{
		if (ready==false)
			return SignatureAPI.ERROR_API_NOT_INITED;
		
		byte[][] buffer ;
		JsonMapper jsonMapper = null;
		String jsonString = null;
		String memcacheStorageKey = null;
		
		// Unlike initSession, empty strings are not rejected here.
		if ((storId == null) || (secretKey == null))
			return SignatureAPI.ERROR_READ_CACHEDATA_FAILURE;
		
		try{  
			CacheManager cache = CacheManager.getInstance(context);
			jsonMapper = new JsonMapper();
			memcacheStorageKey = storId+"_anysignMemcache";
			
			// Records are taken in header/payload pairs, in the order saveMemcache appends them.
			buffer = cache.readAll(memcacheStorageKey);
			if(buffer == null)
				return SignatureAPI.ERROR_READ_CACHEDATA_FAILURE;
			byte[] privateKey = secretKey.getBytes();
			
			//重设相关参数
			AnySignMemcache memcache = this.memcache;
			// State is cleared before decoding, so a decrypt or parse failure leaves the session
			// emptied and returns ERROR_READ_CACHEDATA_FAILURE.
			memcache.clearAll();
			this.viewCache.clear();
			config.setBitmapBuffer(null);
			config.setHintSerial(null);
			
			// Steps two records at a time and ignores an unpaired trailing record; when several
			// pairs exist, the last decoded one wins.
			for(int i=0; i<buffer.length-1; i += 2){
				byte[] arrType = buffer[i], arrJson = buffer[i+1];
				
				// Rebuilds the type from the two header bytes; for example, {3, 0} gives 3.
				int typeID = (arrType[1]<<4) | arrType[0];
				byte[] reslut = EncryptEngine.desDecrypt(arrJson, privateKey);
				jsonString = new String(reslut);
			    memcache = (AnySignMemcache) jsonMapper.fromJson(jsonString, DataObjDescripter.getClassFromDescription(typeID));
				
				
			}
			// If fromJson yields null or no pair was read, the cleared instance stays in place.
			if (memcache != null) {
				this.memcache = memcache;
			}
			// pinSet is only ever set here, never cleared; a restore with no signature ID keeps
			// the previous flag.
			if(this.memcache.getSignatureId()!=null) 
				pinSet = true;	
			//验证当前MSPS填充了印章图片没
			final ArrayList<DataObj> dataObjs = this.memcache.getDataObjs();
			final int szDataObj = dataObjs.size();
			for(int i=0; i<szDataObj; ++i){
				DataObj dataObj = dataObjs.get(i);
				// Any data object with a Cid from 10 to 19 counts as original content and sets
				// contentReady.
				if(10 <= dataObj.Cid && dataObj.Cid < 20){
					contentReady = true;
				}
			}
			
			//恢复相关参数
			this.storageKey = storId;
			this.secretKey  = secretKey;
			// Forces ready on, though the check at the top already required it.
			ready = true;
		} catch(Exception e) { e.printStackTrace(); return SignatureAPI.ERROR_READ_CACHEDATA_FAILURE; }

		return 0;
	}

	
	/**
	 * 14 构建回发网络的数据包
	 * @return 错误代码
	 */
	protected final Object buildUploadDatagram()
	{
		//检查数据的有效性和完整性
		int response = checkCompleteness(); if(response!=0) return null;
		//对内存数据进行序列化处理
		return GenUtil.getMSPSUploadDataGram(this.context, this.config, this.memcache);
	}
		

	/**
	 * 15 检测指定名称的签章会话是否已经保存
	 * @param storageKey 签章存储区Id
	 * @return true 或 false
	 */
	protected final boolean hasStoredItem(String storageKey)
	{
		CacheManager cache = CacheManager.getInstance(context);
		boolean result = false;
		// Builds the table name as an underscore, then the key, then the suffix saveMemcache uses;
		// for example, key "s1" checks "_s1_anysignMemcache". There is no ready check.
		result =  cache.containsTable("_" + storageKey + "_anysignMemcache");
		return result;
	 }	
	
	
	/**
	 * 16 将指定名称的签章会话从存储区中清除
	 * @param storageKey 签章存储区Id
	 * @return 清除操作的状态
	 */
	protected final int deleteStored(String storageKey)
	{
		if (ready==false) return SignatureAPI.ERROR_API_NOT_INITED;
		
		int result = 0;
		CacheManager cache = CacheManager.getInstance(context);
		// Returns CacheManager's status code unchanged.
		result = cache.checkMemcacheStatus(storageKey, true, true);
		return result;
	}
	
	
	/**
	 * 17  初始化flag
	 */
	protected final void resetSession()
	{ 	
		// Unlike release, this keeps ready, context and config, so the session can be filled
		// again; stored copies are left untouched.
		contentReady = false;
		pinSet = false;
		memcache.clearAll();
		this.viewCache.clear();
		config.setBitmapBuffer(null);
		config.setHintSerial(null);
	}
	
	
	/**
	 * 18 清除当前存储的签名会话
	 * @param storageKey 签章存储区Id
	 * @return 错误代码
	 */
	protected final int removeStored(String storageKey)
	{ 
		if(ready==false) return SignatureAPI.ERROR_API_NOT_INITED;
		
		// Delegates to checkCacheStatus rather than the checkMemcacheStatus call used by
		// deleteStored, and returns its code as is.
		int result = CacheManager.getInstance(context).checkCacheStatus(storageKey);
		return result;
	}
	
	
	/**
	 * 19 清空操作记录
	 */
	protected final void release()
	{ 
		// After this, every guarded method returns ERROR_API_NOT_INITED; restoreSession checks
		// ready as well, so only a new instance can start again.
		ready = false;
		contentReady = false;
		pinSet = false;
		memcache.clearAll();
		viewCache.clear();
		this.config.setBitmapBuffer(null);
		this.config.setHintSerial(null);
		this.context = null;
		// recycle runs after the buffers have been cleared through the same config.
		if( config != null ) { config.recycle(); }
	}
	
	
	

	// 将内容写入SD卡上的调试文件
	private static void writeDebugFile(String mark) {
		// Writes only when external storage is mounted; each call overwrites the file, because the
		// stream opens without append.
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {    
		    Log.d("TestFile", "SD card is not avaiable/writeable right now.");    
		    return;    
		}    
		try {    
		    String pathName="/sdcard/test/";    
		    String fileName="file.txt";    
		    File path = new File(pathName);    
		    File file = new File(pathName + fileName);    
		    if( !path.exists()) {    
		        Log.d("TestFile", "Create the path:" + pathName);    
		        path.mkdir();    
		    }    
		    if( !file.exists()) {    
		        Log.d("TestFile", "Create the file:" + fileName);    
		        file.createNewFile();    
		    }    
		    FileOutputStream stream = new FileOutputStream(file);    
		    String s = 	mark;    
		    byte[] buf = s.getBytes();    
		    stream.write(buf);    
		    stream.close();
		} catch(Exception e) {    
		    Log.e("TestFile", "Error on writeFilToSD.");    
		    e.printStackTrace();    
		} 
	}
}
