/*
 * Adds a presenter to BaseActivity: after the layout and bindings exist, onCreate creates the
 * presenter, attaches it to this activity and the view from createView, then calls init, and
 * onDestroy detaches it before the activity is torn down. If createPresenter returns null, only a
 * debug message is logged and mPresenter stays null.
 */
package com.ly.wxzs.base;

import android.os.Bundle;

import com.orhanobut.logger.Logger;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    public P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();

        init();
    }


    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    /**
     * 初始化代理类
     */
    private void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this, createView());
        } else {
            Logger.d(getLocalClassName() + "代理类未初始化成功");
        }
    }

    protected void init() {

    }

    /**
     * 初始化代理类
     */
    public abstract P createPresenter();

    /**
     * 初始化接口
     */
    public abstract BaseView createView();

}
