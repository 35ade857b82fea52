/*
 * Describes one pen input with its line width, colors, comment input type and Base64 image data,
 * of which only imageData and commentData are marked for serialization; decodeImageData turns the
 * stored image text back into bytes.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.json.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

public final class SignaturePen {

	private static final int defaultWidth = 2;

	private int index;
	public int lineWidth = defaultWidth;
	@SerializedField
	protected String imageData;

	private ISingleInputApi inputApi;
	private boolean hasSignature;

	@SerializedField
	private String commentData;
	protected CommentInputType inputType = CommentInputType.Scrollable;

    private Bitmap bitmap = null;
    public int penColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    /**
     * Only the background color is kept; index is not assigned.
     */
    private SignaturePen(int index, int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    private void reset() {

    }

    /**
     * Returns null when no image is stored; otherwise the Base64 text is decoded with NO_WRAP.
     */
    private byte[] decodeImageData() {
        if (imageData == null) return null;

        return Base64.decode(imageData, Base64.NO_WRAP);
    }
}
