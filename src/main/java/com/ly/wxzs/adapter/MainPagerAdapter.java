/*
 * Supplies the three tabs of the main pager: position 0 is MainFragment, 1 SettingFragment and 2
 * AppListFragment, with titles read from string resources. getItem builds a new fragment on each
 * call, and FragmentPagerAdapter calls it only when the FragmentManager holds no fragment for that
 * position yet.
 */
package com.ly.wxzs.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ly.wxzs.R;
import com.ly.wxzs.base.BaseFragment;
import com.ly.wxzs.mvp.fragment.AppListFragment;
import com.ly.wxzs.mvp.fragment.MainFragment;
import com.ly.wxzs.mvp.fragment.SettingFragment;

/**
 * 主页面主题适配器
 */

public class MainPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = MainFragment.newInstance();
                break;
            case 1:
                fragment = SettingFragment.newInstance();
                break;
            case 2:
                fragment = AppListFragment.newInstance();
                break;
            // getCount returns 3, so positions outside 0 to 2 are not expected; they fall back to
            // the main page.
            default:
                fragment = MainFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.main_tab_1);
                break;
            case 1:
                title = context.getResources().getString(R.string.main_tab_2);
                break;
            case 2:
                title = context.getResources().getString(R.string.main_tab_3);
                // Any other position leaves title null, and null is returned.
                break;
        }
        return title;
    }
}
