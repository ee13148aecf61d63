/*
 * View contract for the main screen, which receives its pager adapter through onAttach.
 */
package com.ly.wxzs.mvp.view;

import android.support.v4.app.FragmentPagerAdapter;

import com.ly.wxzs.base.BaseView;

public interface MainView extends BaseView {
    void onAttach(FragmentPagerAdapter adapter);
}
