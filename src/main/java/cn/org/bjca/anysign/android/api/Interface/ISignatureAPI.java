/*
 * Declares the signing SDK's public contract. The host binds a Context and channel, supplies the
 * original content, and registers signature, seal and comment objects plus a result listener. It
 * opens signature or comment dialogs by index, checks readiness, and builds the request object.
 * Pictures, evidence bytes and evidence hashes attach to an index, with a subtype and DataType
 * where given. Session-keyed calls save, restore and delete cached state, while resetAPI and
 * finalizeAPI end a round.
 */
package cn.org.bjca.anysign.android.api.Interface;

import android.content.Context;

import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.OCRCapture;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

/**
 * 签名API接口，int返回值为0表示成功，其余为SignatureAPI中的错误码。
 */
public interface ISignatureAPI {

    void setContext(Context context);

    int startOCR(OCRCapture capture);

    String getAPIVersion();

    int setChannel(String pin);

    int setOrigialContent(OriginalContent original);

    int showSignatureDialog(int signIndex);

    int showCommentDialog(int commentIndex);

    int isReadyToGen();

    Object genSignRequest();

    void setOnSignatureResultListener(OnSignatureResultListener listener);

    int addSignatureObj(SignatureObj sign);

    int addChachetObj(CachetObj cachet);

    int addCommentObj(CommentObj comment);

    void finalizeAPI();

    int addPicAttach(int index, byte[] attach, DataType type);

    int addEvidence(int index, int subType, byte[] evidence, DataType type);

    int addEvidenceHash(int index, int subType, String eviHash, DataType type);

    int saveCacheDataWithSessionId(String sessionID, String secret);

    int readCacheDataWithSessionId(String sessionID, String secret);

    int deleteCacheDataWithSessionId(String sessionID);

    int deleteCacheDataWithSubSessionId(String subSessionID);

    void resetAPI();

    boolean hasBufferedRecord(String sessionID);
}
