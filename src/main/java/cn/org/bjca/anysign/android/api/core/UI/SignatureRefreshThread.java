/*
 * RefreshThread subclass that maps its refresh hook to postInvalidate and its idle hook to the
 * view's listener, when strokes exist.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import cn.org.bjca.anysign.android.api.core.stroke.RefreshThread;

/**
 * SignatureView的刷新线程：书写时刷新签名板，停笔idleMillis毫秒后通知签名板的ChangeListener
 */
final class SignatureRefreshThread extends RefreshThread {

    private final SignatureView view;

    SignatureRefreshThread(SignatureView view, int idleMillis) {
        super(idleMillis);
        this.view = view;
    }

    @Override
    protected void onRefresh() {
        // postInvalidate is used because this hook runs off the UI thread.
        view.postInvalidate();
    }

    @Override
    protected void onIdle() {
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        SignatureView.ChangeListener listener = view.listener;
        if (listener != null && view.hasStrokes) {
            listener.onChanged();
        }
    }
}
