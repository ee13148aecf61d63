/*
 * Butter Knife binder that looks up MainActivity's toolbar, view pager and tab layout by id and
 * assigns them to its fields; unbind nulls all three so the activity stops referring to the views.
 */
package com.ly.wxzs.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ly.wxzs.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The pager field is bound from R.id.container, not from an id named after the pager.
    view = finder.findRequiredView(source, R.id.container, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.container, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mViewpager = null;
    target.mTabLayout = null;
  }
}
