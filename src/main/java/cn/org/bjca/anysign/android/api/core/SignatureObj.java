/*
 * Describes one handwritten signature. The constructor sets the Cid, rule and signer inherited
 * from Signature, and the public fields configure the dialog's title and title span, its sizes,
 * stroke recording, camera and face detection flags, the input dialog style and an optional custom
 * input implementation.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;

public class SignatureObj extends Signature {

    /**
     * By default each tappable signing box is 150 by 120 and the dialog 800 by 600, unless the
     * caller overwrites the public fields after construction.
     */
    private static final int DEFAULT_SINGLE_WIDTH = 150;
    private static final int DEFAULT_SINGLE_HEIGHT = 120;
    private static final int DEFAULT_DIALOG_WIDTH = 800;
    private static final int DEFAULT_DIALOG_HEIGHT = 600;

    private boolean inputEnabled;

    /**
     * 签名对话框的标题文字
     */
    public String title;
    
    /**
     * 标题的富文本显示,titleSpanFromOffset
     * <li>
     * 标题富文本显示的开始位置,titleSpanToOffset 标题富文本显示的结束位置
     **/
    public int titleSpanFromOffset;
    public int titleSpanToOffset;
    
    /**
     * 设置弹窗宽度
     */
    public int single_dialog_width = DEFAULT_DIALOG_WIDTH;
    
    /**
     * 设置弹窗高度
     */
    public int single_dialog_height = DEFAULT_DIALOG_HEIGHT;

    /**
     * 设置单个可点签字框的宽度
     */
    public float single_width = DEFAULT_SINGLE_WIDTH;

    /**
     * 设置单个可点签字框的高度
     */
    public float single_height = DEFAULT_SINGLE_HEIGHT;

    /**
     * 是否提取动态笔顺，默认为不启用（false）
     */
    public boolean enableSignatureRecording = false;
    
    public boolean openCamera = false;
    public boolean openFaceDetection = false;
    
    /**手写选择对话框的样式，详见SignInputType**/
    public SignInputType sign_dlg_type = SignInputType.SuperSign;
    
    /**
     * Starts null; the constructor assigns no custom input.
     */
    public ISingleInputApi customSignature;

    /**
     * 使用指定的Cid、签名规则和签字人创建签名对象
     * @param Cid
     * @param signRule
     * @param signer
     */
    public SignatureObj(int Cid,SignRule signRule,Signer signer) {
    	this.Cid = Cid;
    	this.SignRule = signRule;
    	this.Signer = signer;
    }
}
