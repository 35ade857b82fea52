/*
 * Public entry point of the signing API. Almost every call is forwarded unchanged to one
 * SignSession created from the constructor's Context, and the int results are the SUCCESS or
 * ERROR_ codes declared here. The one exception is startOCR, which hands its capture to the
 * HwrRecognizer singleton. The cache methods pass session and sub-session IDs straight through, so
 * storing, restoring and deleting buffered records are all handled by the session.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;

import cn.org.bjca.anysign.android.api.Interface.ISignatureAPI;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

/**
 * 签名API入口，各接口的调用均交由SignSession处理。<br>
 */

public class SignatureAPI implements ISignatureAPI {
	
	/**
	 * SUCCESS is zero and every error code is nonzero; codes that share their first six digits
	 * share a name prefix, e.g. 31000601 and 31000602 for genSignRequest and 31000901 to 31000904
	 * for the buffered-record cache.
	 */
	public static final int ERROR_API_NOT_INITED = 31000101;
	public static final int ERROR_NULL_CHANNEL = 31000202;
	public static final int ERROR_ILLEGAL_CHANNEL = 31000201;
	public static final int ERROR_NULL_ORIGINAL_CONTENT = 31000301;
	public static final int ERROR_ORIGINAL_ALREADY_SET = 31000302;
	public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNER = 31000401;
	public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE = 31000402;
	public static final int ERROR_DIALOG_IS_REPEAT_CALL = 31000403;
	/**
	 * SignatureSession.showComment reports this code through the result listener when building the
	 * comment dialog runs out of memory.
	 */
	public static final int ERROR_OUT_OF_MEMORY = 31000404;
	public static final int ERROR_SIGNATURE_CONFIG_WRONG_INDEX = 31000405;
	public static final int ERROR_CAMERA_PERMISSIONDENIED = 31000407;
	public static final int ERROR_WRONG_SIGNINDEX = 31000406;
	public static final int SUCCESS = 0;
	public static final int ERROR_SIGNATURE_HAVE_CONTENT = 31000501;
	public static final int ERROR_ADD_EVIDENCE_NULL_CONTENT = 31000502;
	public static final int ERROR_ADD_EVIDENCE_WRONG_TYPE = 31000503;
	public static final int ERROR_ADD_EVIDENCE_HASH_NULL_CONTENT = 31000504;
	public static final int ERROR_GENREQUEST_WRONG_CONFIG = 31000601;
	public static final int ERROR_GENREQUEST_NULL_SIGN = 31000602;
	public static final int ERROR_ILLEGAL_CACHET = 31000701;
	public static final int ERROR_ADDPHOTO_WRONG_INDEX = 31000801;
	public static final int ERROR_BUFFERRECORD_NULL_PARAMETER = 31000901;
	public static final int ERROR_BUFFERRECORD_FAILURE = 31000902;
	public static final int ERROR_READ_CACHEDATA_FAILURE = 31000903;
	public static final int ERROR_DELETE_CACHEDATA_FAILURE = 31000904;

	/**
	 * Created once in the constructor and never replaced, so setContext updates this session
	 * rather than creating a new one.
	 */
	private SignSession manager;
	
	public SignatureAPI(Context context) {
		manager = new SignSession(context);
	}

	@Override
	public void setContext(Context context) {
		manager.setContext(context);
	}
	
	@Override
	public int startOCR(OCRCapture capture) {
		// The capture is stored on the HwrRecognizer singleton rather than on this API's session,
		// and 0 is returned without any check.
		HwrRecognizer.getInstance().setCapture(capture);
		return 0;
	}

	@Override
	public String getAPIVersion() {
		return "AnySign_V1.3.3_MSPS_2.2.4.1924";
	}

	@Override
	public int setChannel(String pin) {
		return manager.setPin(pin);
	}

	@Override
	public int setOrigialContent(OriginalContent original) {
		return manager.setOriginalContent(original);
	}

	@Override
	public int showSignatureDialog(int signCid) {
		return manager.startSignatureActivity(signCid);
	}

	@Override
	public int showCommentDialog(int commentCid) {

		return manager.startCommentActivity(commentCid);
	}

	@Override
	public int isReadyToGen() {
		return manager.checkCompleteness();
	}

	@Override
	public Object genSignRequest() {
		// The return type is Object, so callers must cast it to whatever the session builds;
		// isReadyToGen can be called first to get a completeness code.
		return manager.buildUploadDatagram();
	}

	@Override
	public void setOnSignatureResultListener(OnSignatureResultListener listener) {
		manager.setResultListener(listener);
	}

	@Override
	public int addSignatureObj(SignatureObj sign) {
		return manager.setSignature(sign);
	}

	@Override
	public int addChachetObj(CachetObj cachet) {
		return manager.addCachet(cachet);
	}

	@Override
	public int addCommentObj(CommentObj comment) {
		return manager.setComment(comment);
	}

	@Override
	public void finalizeAPI() {
		manager.release();
	}

	@Override
	public int addPicAttach(int addPhotoObjCid, byte[] attach, DataType type) {
		return manager.setDataObject(addPhotoObjCid, attach,type);
	}

	@Override
	public int addEvidence(int addEviObjCid, int addEviObjSubType, byte[] evidence, DataType type) {
		// Raw evidence bytes go to signWithBio with null as its fourth argument, while
		// addEvidenceHash below passes a hash string to signWithText instead.
		return manager.signWithBio(addEviObjCid,addEviObjSubType,evidence,null,type);

	}

	@Override
	public int addEvidenceHash(int addEviHashObjCid, int addEviHashObjSubType, String eviHash, DataType type) {
		
		return manager.signWithText(addEviHashObjCid, addEviHashObjSubType, eviHash, type);
	}

	@Override
	public int saveCacheDataWithSessionId(String sessionID, String extData) {
		// Saving maps to initSession with caller data, and reading maps to restoreSession with the
		// caller's secret.
		return manager.initSession(sessionID, extData);
	}

	@Override
	public int readCacheDataWithSessionId(String sessionID, String secret) {
		return manager.restoreSession(sessionID, secret);
	}

	@Override
	public int deleteCacheDataWithSessionId(String sessionID) {
		return manager.deleteStored(sessionID);
	}

	@Override
	public int deleteCacheDataWithSubSessionId(String subSessionID) {
		return manager.removeStored(subSessionID);
	}

	@Override
	public void resetAPI() {
		
		// resetAPI calls resetSession while finalizeAPI calls release, so the two go through
		// different session operations.
		manager.resetSession();
	}

	@Override
	public boolean hasBufferedRecord(String sessionID) {
		return manager.hasStoredItem(sessionID);
	}

}
