/*
 * Runs face detection off the UI thread on the photo the camera callback decoded, then stores or
 * rejects it on the UI thread. doInBackground rotates the session's shared lastBitmap until
 * FaceDetector finds a face, and keeps faceCount and rotationDegrees on that session.
 * onPostExecute then either encodes the bitmap as JPEG, adds it as Base64 evidence, notifies the
 * confirm listener, recycles it and confirms, or shows a no-face toast.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.media.FaceDetector;
import android.view.Gravity;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.core.util.codec.ByteEncoder;
import cn.org.bjca.anysign.android.api.plugin.PUI.DialogProgressAsyncTask;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

final class FaceDetectTask extends DialogProgressAsyncTask<String, String, String>
{
    private PhotoCallback callback;
    private final SignDialogAttribute dialogAttribute;
    private final Context context;

    FaceDetectTask(PhotoCallback photoCallback, Context dialogContext, String string, SignDialogAttribute dialogAttr, Context callerContext)
    {
        super(dialogContext, string);
        callback = photoCallback;
        dialogAttribute = dialogAttr;
        context = callerContext;
    }

    // Rotates the photo in 90 degree steps until a face is found or a full turn is done.
    private String detectFace()
    {
        // Starts from the session's rotation offset, and rotationDegrees then grows by 90 on each
        // pass, so after n passes it equals offset plus 90n; for example, offset 90 and a face
        // found on the second pass leave it at 270.
        this.callback.owner.owner.rotationDegrees = this.callback.owner.owner.getRotationOffset();
        // Room for at most two faces, matching the maxFaces value of 2 passed to each
        // FaceDetector.
        FaceDetector.Face[] face = new FaceDetector.Face[2 - 0];
        // Runs at most four passes and stops as soon as a face is found; if faceCount is already
        // above zero on entry, no pass runs and the result is success.
        for (int turned = 0; turned < 360 && this.callback.owner.owner.faceCount == 0; turned = turned + 90) {
            // Each pass rotates the previous pass's result. The first pass applies the offset and each
            // later pass turns a further 90 degrees, for example 0, 90, 180, 270 from a zero offset.
            this.callback.owner.owner.lastBitmap = SignatureDialogHost.rotateBitmap(turned == 0 ? this.callback.owner.owner.rotationDegrees : 90, this.callback.owner.owner.lastBitmap);
            FaceDetector faceDetector = new FaceDetector(this.callback.owner.owner.lastBitmap.getWidth(), this.callback.owner.owner.lastBitmap.getHeight(), 2);
            this.callback.owner.owner.faceCount = faceDetector.findFaces(this.callback.owner.owner.lastBitmap, face);
            this.callback.owner.owner.rotationDegrees = this.callback.owner.owner.rotationDegrees + 90;
        }
        if (this.callback.owner.owner.faceCount > 0)
        {
            return "success";
        }
        return null;
    }

    private void showResult(String result)
    {
        if (result != null) {
            byte[] bytes = BitmapUtil.getByteJpg(AnySignBuild.DEFAULT_IMG_QUALITY, this.callback.owner.owner.lastBitmap);
            String base64Image = ByteEncoder.encode(bytes);
            // The post-increment files this photo under the current evidence index and leaves the
            // following index for the next evidence.
            this.callback.owner.owner.signatureObj.addEvidence(
                    this.callback.owner.owner.signatureObj,
                    this.callback.owner.owner.evidenceIndex++,
                    base64Image,
                    BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT,
                    DataType.IMAGE_PNG);
            if(this.callback.owner.owner.confirmListener!=null){
                this.callback.owner.owner.confirmListener.onCameraConfirm(dialogAttribute.Cid, bytes);
            }

            this.callback.owner.owner.lastBitmap.recycle();
            this.callback.owner.owner.confirm();
        } else {
            Toast toast = Toast.makeText(context, Constants.PHOTO_NO_FACE_INFORM_REJECT, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final String doInBackground(String... params)
    {
        return detectFace();
    }

    @Override
    protected final void onPostExecute(String result)
    {
        showResult(result);
    }
}
