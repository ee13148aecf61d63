/*
 * Keeps the activity and view a presenter works with: attach stores both, detach clears both, and
 * the getters hand them back, with getContext and getActivity returning the same activity object.
 */
package com.ly.wxzs.base;

import android.app.Activity;
import android.content.Context;

/**
 * 代理类基类，持有页面和视图接口，页面销毁时解除
 */
public class BasePresenter<V extends BaseView> {
    private Activity mActivity;
    private V mView;

    public void attach(Activity activity, V view) {
        mActivity = activity;
        mView = view;
    }

    public void detach() {
        mActivity = null;
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public Context getContext() {
        return mActivity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getString(int resId) {
        // Needs attach before it and no detach since, because it calls through the stored
        // activity.
        return mActivity.getString(resId);
    }
}
