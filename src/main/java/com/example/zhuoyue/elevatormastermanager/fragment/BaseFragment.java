/*
 * A LazyLoadFragment subclass that returns layout id 0 and does nothing in lazyLoad.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

public class BaseFragment extends LazyLoadFragment {

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void lazyLoad() {

    }

}
