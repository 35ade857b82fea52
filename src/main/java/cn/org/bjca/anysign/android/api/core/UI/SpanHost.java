/*
 * Namespace interface holding only the callback that SignEditText invokes after each text change.
 */
package cn.org.bjca.anysign.android.api.core.UI;

/**
 * 手写字输入框的回调
 */
public interface SpanHost {

    /** 输入内容变化 */
    interface SpanChangeCallback {
        void onRefresh();
    }
}
