/*
 * Background task that checks the captured photo for a face, turning the bitmap by 90 degrees
 * between tries. On success it stores the photo as JPEG evidence, reports it to the confirm
 * listener and confirms the dialog. All shared state lives on the dialog reached through
 * owner.touchListener.owner: the bitmap, rotation, face count, evidence index and listener.
 * doInBackground runs detection and onPostExecute acts on its result; the two private methods
 * repeat those same two steps.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.media.FaceDetector;
import android.view.Gravity;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.util.codec.ByteEncoder;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.plugin.PUI.DialogProgressAsyncTask;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

final class PhotoFaceTask extends DialogProgressAsyncTask<String, String, String> {

    private PictureTakenCallback owner;

    private final SignDialogAttribute attribute;

    private final Context context;

    /**
     * ctx and message go to the progress base class, while ctx2 is kept for the failure toast.
     */
    PhotoFaceTask(final PictureTakenCallback aowner, final Context ctx,
                  final String message,
                  final SignDialogAttribute aattribute, final Context ctx2) {
        super(ctx, message);
        owner = aowner;
        attribute = aattribute;
        context = ctx2;
    }
    @Override
    protected final String doInBackground(final String... paramas) {
        owner.touchListener.owner.rotationDegrees = owner.touchListener.owner.getRotationAngle();// 得到原图手机的旋转角度
        FaceDetector.Face[] facesArray = new FaceDetector.Face[2];

        int i_count = 0;
        // The loop makes at most four tries, at offsets 0, 90, 180 and 270. Each try rotates the
        // stored bitmap by the current rotationDegrees, replaces the stored bitmap with the
        // result, and runs a FaceDetector limited to two faces. The loop stops as soon as
        // faceCount is non-zero. If faceCount is already non-zero, the loop never runs and the
        // task reports success.
        while (i_count < 360
                && owner.touchListener.owner.faceCount == 0) {
            owner.touchListener.owner.signatureBitmap = SignatureDialog
                    .rotateBitmap(owner.touchListener.owner.rotationDegrees, owner.touchListener.owner.signatureBitmap);
            FaceDetector faceDetector = new FaceDetector(
                    owner.touchListener.owner.signatureBitmap
                            .getWidth(),
                    owner.touchListener.owner.signatureBitmap.getHeight(),
                    2);
            owner.touchListener.owner.faceCount = faceDetector.findFaces(
                    owner.touchListener.owner.signatureBitmap, facesArray);
            i_count = i_count + 90;
            owner.touchListener.owner.rotationDegrees = owner.touchListener.owner.rotationDegrees + 90;

        }
        // "success" is only a non-null marker, because onPostExecute tests for null rather than
        // reading the text.
        if (owner.touchListener.owner.faceCount > 0) {
            return "success";
        }
        return null;
    }
    @Override
    protected final void onPostExecute(final String paramasObj) {
        String _retInt = paramasObj;
        if (_retInt != null) {
            // The JPEG is encoded before the recycle() below; the same bytes become the Base64
            // evidence and are also passed to the listener.
            byte[] outBuff = BitmapUtil
                    .getByteJpg(
                            AnySignBuild.DEFAULT_IMG_QUALITY,
                            owner.touchListener.owner.signatureBitmap);
            String base64Str = ByteEncoder.encode(outBuff);
            // evidenceIndex is read first and then incremented, so the next evidence added gets
            // the following slot.
            owner.touchListener.owner.signatureObj
                    .addEvidence(
                            owner.touchListener.owner.signatureObj,
                            owner.touchListener.owner.evidenceIndex++,
                            base64Str,
                            BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT,
                            DataType.IMAGE_PNG);
            // 将拍照的图片返回给用户拍照结果
            if (owner.touchListener.owner.confirmListener != null) {
                // 将拍照成功后的照片的字节码通过回调接口回传给调用者
                owner.touchListener.owner.confirmListener
                        .onCameraConfirm(attribute.Cid, outBuff);
            }
            // The bitmap is recycled only after it has been encoded; confirm then runs last.
            owner.touchListener.owner.signatureBitmap.recycle();
            owner.touchListener.owner.confirm();
        } else {

            // If no face is found after all tries, a centred toast is shown; nothing is stored and
            // the dialog is not confirmed.
            Toast _toast = Toast.makeText(context,
                    Constants.PHOTO_NO_FACE_INFORM_REJECT, Toast.LENGTH_SHORT);
            _toast.setGravity(Gravity.CENTER, 0, 0);
            _toast.show();
        }
        // The base class's post-execute runs on both the success and failure paths.
        super.onPostExecute(paramasObj);
    }

    /**
     * Runs the same detection loop as doInBackground, on the calling thread, and writes the same
     * dialog fields.
     */
    private String detectFace() {
        owner.touchListener.owner.rotationDegrees = owner.touchListener.owner.getRotationAngle();// 得到原图手机的旋转角度
        FaceDetector.Face[] facesArray = new FaceDetector.Face[2];

        int i_count = 0;
        while (i_count < 360
                && owner.touchListener.owner.faceCount == 0) {
            owner.touchListener.owner.signatureBitmap = SignatureDialog
                    .rotateBitmap(owner.touchListener.owner.rotationDegrees, owner.touchListener.owner.signatureBitmap);
            FaceDetector faceDetector = new FaceDetector(
                    owner.touchListener.owner.signatureBitmap
                            .getWidth(),
                    owner.touchListener.owner.signatureBitmap.getHeight(),
                    2);
            owner.touchListener.owner.faceCount = faceDetector.findFaces(
                    owner.touchListener.owner.signatureBitmap, facesArray);
            i_count = i_count + 90;
            owner.touchListener.owner.rotationDegrees = owner.touchListener.owner.rotationDegrees + 90;

        }
        if (owner.touchListener.owner.faceCount > 0) {
            return "success";
        }
        return null;
    }

    /**
     * Handles success and failure the same way as onPostExecute, ending with a direct call to the
     * base class's onPostExecute rather than this class's override.
     */
    private void handleResult(String result) {
        if (result != null) {
            byte[] outBuff = BitmapUtil
                    .getByteJpg(
                            AnySignBuild.DEFAULT_IMG_QUALITY,
                            owner.touchListener.owner.signatureBitmap);
            String base64Str = ByteEncoder.encode(outBuff);
            owner.touchListener.owner.signatureObj
                    .addEvidence(
                            owner.touchListener.owner.signatureObj,
                            owner.touchListener.owner.evidenceIndex++,
                            base64Str,
                            BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT,
                            DataType.IMAGE_PNG);
            // 将拍照的图片返回给用户拍照结果
            if (owner.touchListener.owner.confirmListener != null) {
                // 将拍照成功后的照片的字节码通过回调接口回传给调用者
                owner.touchListener.owner.confirmListener
                        .onCameraConfirm(attribute.Cid, outBuff);
            }
            owner.touchListener.owner.signatureBitmap.recycle();
            owner.touchListener.owner.confirm();
        } else {

            Toast _toast = Toast.makeText(context,
                    Constants.PHOTO_NO_FACE_INFORM_REJECT, Toast.LENGTH_SHORT);
            _toast.setGravity(Gravity.CENTER, 0, 0);
            _toast.show();
        }
        super.onPostExecute(result);
    }
}
