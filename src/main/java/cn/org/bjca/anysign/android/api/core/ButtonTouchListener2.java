/*
 * Routes touches on a signature dialog's confirm, cancel and delete buttons to actions on a shared
 * SignatureDialogHost, acting only when the finger lifts. Cancel also informs the host's
 * confirmListener, and delete undoes the newest entry in each of the host's track and page lists.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class ButtonTouchListener2 implements View.OnTouchListener {

    private SignatureDialogHost owner;

    private final Button confirmButton;

    private final Button cancelButton;

    ButtonTouchListener2(final SignatureDialogHost aowner,
                         final Button confirmButton2, final Button cancelButton2) {
        owner = aowner;
        confirmButton = confirmButton2;
        cancelButton = cancelButton2;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // For each of the three buttons, ACTION_DOWN and every other non-UP action are consumed so
        // the rest of the gesture still arrives here; the button's action runs only on ACTION_UP.
        if (v.equals(confirmButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            // After flushing, the confirm branch falls through to return false, unlike the cancel
            // branch.
            owner.flushTracks();
        } else if (v.equals(cancelButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            // The host is finished and released before the listener's onCancel is called.
            owner.finishAndRelease();
            if (owner.confirmListener != null) {
                owner.confirmListener.onCancel();
            }

            return true;
        } else if (v.equals(owner.deleteButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            // The three lists are trimmed independently, each only when non-empty; the view is
            // refreshed only when a page bitmap was actually removed.
            if (owner.trackSegments.size() > 0) {
                owner.trackSegments.remove(owner.trackSegments.size() - 1);
            }
            if (owner.mergedTracks.size() > 0) {
                owner.mergedTracks.remove(owner.mergedTracks.size() - 1);
            }
            if (owner.pageBitmaps.size() > 0) {
                owner.pageBitmaps.remove(owner.pageBitmaps.size() - 1);
                owner.superSignView.notifyDataSetChanged();
            }
        }
        return false;
    }
}
