/*
 * Holds the settings and data of one signature area: the fields marked for serialization carry the
 * signer, seal data, sign type code, comment text, pen inputs, Base64 signature data and the
 * signed flag, while the rest describe layout, pen color and comment input. The sign type is
 * stored as a string code that getSignType and setSignType translate to and from SignatureType,
 * and decodeSignData turns the stored signature text back into bytes.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.json.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealPlainData;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import java.util.ArrayList;

public final class SignatureConfig {

    private static final int minWidth = 150;
    private static final int minHeight = 120;
    private static final int maxWidth = 800;
    private static final int maxHeight = 600;
    private static final int defaultPenWidth = 2;

    @SerializedField
    private Signer signer;

    @SerializedField
    private SealPlainData sealData;

    @SerializedField
    private String signType;

    @SerializedField
    private String commentText;

    @SerializedField
    protected ArrayList<SignaturePen> inputs;
    @SerializedField
    protected String signData;

    @SerializedField
    private boolean signed;

	private int sealIndex;

	private int fieldIndex;
	private ISingleInputApi inputApi;
	
	/**
	 * Pixel size starts at the maximum 800 by 600, while the dp size starts at the minimum 150 by
	 * 120.
	 */
	public int width = maxWidth;
	public int height = maxHeight;
    public float widthDp = minWidth;
    public float heightDp = minHeight;
	public int offsetX;
	public int offsetY;
	public boolean selected = false;

	private CommentInputType commentInputType;
	private boolean commentEnabled;
	public int penColor = Color.BLACK;
	private Bitmap bitmap = null;
	public String label;

    private SignatureConfig(int index, Signer signer) {
        CommentInputType inputType = CommentInputType.Scrollable;
    }

    // "0" = signature only, "1" = signature with comment
    private SignatureType getSignType() {
        // A null signType makes this string switch throw NullPointerException; any code other than
        // "0" or "1" yields null.
        switch (signType) {
            case "0":
                return SignatureType.SIGN_TYPE_SIGN;
            case "1":
                return SignatureType.SIGN_TYPE_SIGN_COMMENT;
        }

        return null;
    }

    private void setSignType(SignatureType signatureType) {
        switch (signatureType) {
            case SIGN_TYPE_SIGN:
                this.signType = "0";
                break;
            case SIGN_TYPE_SIGN_COMMENT:
                this.signType = "1";
                break;
            // SIGN_TYPE_COMMENT has no code, so signType keeps its previous value.
            case SIGN_TYPE_COMMENT:
                break;
        }
    }

    private void reset() {

    }

    /**
     * Returns null when no signature data is stored; text that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    private byte[] decodeSignData() {
        if (signData == null) return null;

        return Base64.decode(signData, Base64.NO_WRAP);
    }
}
