/*
 * Handler that, for message 1, turns a finished page into a TrackSegment plus a page bitmap on the
 * shared SignatureDialogHost and then refreshes superSignView.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

final class ListUpdateHandler extends Handler {

    private SignatureDialogHost owner;

    ListUpdateHandler(final SignatureDialogHost aowner) {
        owner = aowner;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void handleMessage(final Message msg) {
        if (msg == null) {
            return;
        }
        // For what 1, msg.obj must be an IndexedBitmap; messages with other what values reach only
        // the base Handler.
        if (msg.what == 1) {
            final int b_index = ((SignatureDialogHost.IndexedBitmap) msg.obj).index;
            // Index 1 reads the left canvas and index 2 the right one. The data is taken before
            // clear(), so the segment holds the strokes just drawn; any other index adds no
            // segment.
            if (b_index == 1) {
                if (owner.leftSignCanvas != null) {
                    owner.trackSegments
                            .add(owner.new TrackSegment(((SignatureDialogHost.IndexedBitmap) msg.obj).index,
                                    owner.leftSignCanvas.getSignatureData()));
                    owner.leftSignCanvas.clear();
                }
            } else if (b_index == 2) {
                if (owner.rightSignCanvas != null) {
                    owner.trackSegments.add(
                            owner.new TrackSegment(((SignatureDialogHost.IndexedBitmap) msg.obj).index,
                                    owner.rightSignCanvas.getSignatureData()));
                    owner.rightSignCanvas.clear();
                }

            }

            // The bitmap is appended for every index, even when no canvas was read.
            owner.pageBitmaps.add(((SignatureDialogHost.IndexedBitmap) msg.obj).bitmap);
            owner.superSignView.notifyDataSetChanged();
        }
        super.handleMessage(msg);
    }
}
