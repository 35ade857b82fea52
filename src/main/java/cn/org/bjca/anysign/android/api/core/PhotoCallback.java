/*
 * Receives the bytes of a taken picture and decodes them into the session's lastBitmap, reaching
 * the session through owner.owner. When face detection is on, it hands the bitmap to a
 * FaceDetectTask. Otherwise it stores the bitmap directly as Base64 JPEG evidence, notifies the
 * confirm listener, recycles the bitmap and confirms. cameraReady is cleared at the end of every
 * callback.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.core.util.codec.ByteEncoder;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

final class PhotoCallback implements Camera.PictureCallback
{
    SignButtonTouchListener owner;

    private final SignDialogAttribute dialogAttribute;
    private final Context context;

    PhotoCallback(SignButtonTouchListener owner, SignDialogAttribute dialogAttr, Context callerContext) {
        super();
        this.owner = owner;
        dialogAttribute = dialogAttr;
        context = callerContext;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // Daylight white balance is applied to the camera for later shots; it does not change the
        // bytes already received.
        Camera.Parameters par = camera.getParameters();
        par.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
        camera.setParameters(par);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            options.inMutable = true;
        }
        // android.media.FaceDetector requires RGB_565 bitmaps, which also use 2 bytes per pixel;
        // inMutable is only set from Honeycomb on, so older devices get an immutable bitmap.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.owner.owner.lastBitmap = BitmapFactory.decodeByteArray(data, 0,
                data.length, options);
        if (this.owner.owner.signatureObj.openFaceDetection) {

            new FaceDetectTask(this,
                    this.owner.owner.context,
                    Constants.PHOTO_ALERT_PROCESSING_PIC,
                    dialogAttribute,
                    context)
                    .execute("");
        } else {
            byte[] bytes = BitmapUtil.getByteJpg(AnySignBuild.DEFAULT_IMG_QUALITY, this.owner.owner.lastBitmap);
            String base64Image = ByteEncoder.encode(bytes);

            this.owner.owner.signatureObj.addEvidence(
                    this.owner.owner.signatureObj,
                    this.owner.owner.evidenceIndex++,
                    base64Image,
                    BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT,
                    DataType.IMAGE_PNG
                    );

            if(this.owner.owner.confirmListener!=null){
                this.owner.owner.confirmListener.onCameraConfirm(dialogAttribute.Cid, bytes);
            }

            this.owner.owner.lastBitmap.recycle();
            this.owner.owner.confirm();
        }
        // Cleared right away, even while face detection is still running in the background.
        this.owner.owner.cameraReady = false;
    }
}
