/*
 * Butter Knife binder that assigns the splash screen's LoadingText view, found by
 * R.id.loading_text, to the loading_text field and clears that field on unbind.
 */
package com.ly.wxzs.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ly.wxzs.R;

// Generated code from Butter Knife. Do not modify!
public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_text, "field 'loading_text'");
    target.loading_text = finder.castView(view, R.id.loading_text, "field 'loading_text'");
  }

  @Override public void unbind(T target) {
    target.loading_text = null;
  }
}
