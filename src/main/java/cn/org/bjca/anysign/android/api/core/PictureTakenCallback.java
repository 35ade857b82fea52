/*
 * Receives the verification photo taken when OK is pressed and decodes it into the dialog's
 * signatureBitmap. It then either hands the photo to a face-detection task, or compresses and
 * encodes it, records it as evidence, reports it to the confirm listener and confirms the dialog.
 * Both paths clear the dialog's stopped flag.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

import cn.org.bjca.anysign.android.api.core.util.codec.ByteEncoder;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

/**
 * <pre>
 * 相片拍摄回调
 *
 * 成员变量：
 * attribute dialog属性
 * context 应用上下文
 *
 * 这个部分的内容不需要开发者调用
 * </pre>
 */
final class PictureTakenCallback implements Camera.PictureCallback {

    ButtonTouchListener touchListener;

    /**
     * dialog属性
     */
    private final SignDialogAttribute attribute;

    /**
     * 应用上下文
     */
    private final Context context;

    /**
     * 拍照回调
     *
     */
    PictureTakenCallback(ButtonTouchListener touchListener, SignDialogAttribute attribute, Context context) {
        this.touchListener = touchListener;
        this.attribute = attribute;
        this.context = context;
    }

    /**
     * 相机拍照回调
     * @param data 返回的数据
     * @param camera 相机启动的时候返回的相机对象
     */
    public final void onPictureTaken(byte[] data, Camera camera) {

        // White balance is set after the shot, so it only affects later captures.
        Camera.Parameters as = camera.getParameters();
        as.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
        camera.setParameters(as);

        BitmapFactory.Options options = new BitmapFactory.Options();

        //API 11起将位图解码为可变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
        }
        //使用565解码以减少内存占用
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // With RGB_565 each pixel takes 2 bytes, so a 1920x1080 photo needs about 4.1 MB instead
        // of 8.3 MB as ARGB_8888.
        touchListener.owner.signatureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (touchListener.owner.signatureObj.openFaceDetection) {
            // Face detection runs as an async task with the processing alert text, and the rest of
            // that path is left to PhotoFaceTask.
            PhotoFaceTask faceTask = new PhotoFaceTask(this, touchListener.owner.context, Constants.PHOTO_ALERT_PROCESSING_PIC, attribute, context);
            faceTask.execute("");
        } else {

            // The photo is re-compressed by getByteJpg at the default quality, and those bytes are
            // encoded to a string for storage.
            byte[] evidencedata = BitmapUtil.getByteJpg(AnySignBuild.DEFAULT_IMG_QUALITY, touchListener.owner.signatureBitmap);

            String base64evidencedata;

            base64evidencedata = ByteEncoder.encode(evidencedata);
            // The evidence index goes up by one per picture.
            touchListener.owner.signatureObj.addEvidence(touchListener.owner.signatureObj,
                    touchListener.owner.evidenceIndex++, base64evidencedata, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, DataType.IMAGE_PNG);

            // The listener gets the compressed bytes, not the encoded string, keyed by the
            // attribute's Cid.
            if (touchListener.owner.confirmListener != null) {
                touchListener.owner.confirmListener.onCameraConfirm(attribute.Cid, evidencedata);
            }

            // The bitmap is recycled before confirm, so nothing after this may read its pixels.
            touchListener.owner.signatureBitmap.recycle();

            touchListener.owner.confirm();
        }

        // Runs on both paths, including right after the face task starts.
        touchListener.owner.stopped = false;
    }
}
