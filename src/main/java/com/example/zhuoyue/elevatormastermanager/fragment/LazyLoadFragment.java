/*
 * Base fragment that defers data loading until its page is visible. onCreateView inflates the
 * layout from setContentView() and marks the view as ready, and setUserVisibleHint reports
 * visibility changes. Both then call isCanLoadData, which calls lazyLoad only when both conditions
 * hold. Visibility may arrive before the view exists, as with pager pages; the load then waits for
 * onCreateView. onDestroyView resets both flags, so a recreated view loads again.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 Fragment：布局在 onCreateView 中创建，等页面对用户可见且视图已创建时才调用 lazyLoad。
 * 第一次 lazyLoad 之后 isLoad 为 true，子类据此只初始化一次；视图销毁后重新置为 false。
 */
public abstract class LazyLoadFragment extends Fragment {

    /** lazyLoad 是否已经执行过（针对当前的视图）。 */
    protected boolean isLoad = false;
    /** 视图是否已创建。 */
    private boolean isInit = false;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = setContentView();
        // A layout id of 0 means no layout, so the fragment has no view and getContentView returns
        // null.
        view = layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
        isInit = true;
        // Covers a page that was already visible before its view was created.
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 视图已创建且对用户可见时加载。
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            // Runs on every call while visible, not only the first; isLoad is still false during
            // the first call, so subclasses can test it to initialise once.
            lazyLoad();
            isLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
        view = null;
    }

    /**
     * 返回 setContentView() 给出的布局所创建的视图。
     */
    protected View getContentView() {
        return view;
    }

    /**
     * 返回页面布局的 id。
     */
    protected abstract int setContentView();

    /**
     * 页面可见时调用，子类在这里加载数据。
     */
    protected abstract void lazyLoad();
}
