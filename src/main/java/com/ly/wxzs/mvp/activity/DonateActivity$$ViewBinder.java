/*
 * Butter Knife binder that wires DonateActivity's toolbar and QR image fields and attaches three
 * handlers: a long press on that image and debounced clicks on the two donate images. bind must
 * run before the activity touches those fields; unbind clears only the two fields, not the
 * listeners.
 */
package com.ly.wxzs.mvp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ly.wxzs.R;

// Generated code from Butter Knife. Do not modify!
public class DonateActivity$$ViewBinder<T extends DonateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_weixin_gzh, "field 'iv_weixin_gzh' and method 'click_iv_weixin_gzh'");
    target.iv_weixin_gzh = finder.castView(view, R.id.iv_weixin_gzh, "field 'iv_weixin_gzh'");
    // Returning the target's result lets click_iv_weixin_gzh decide whether the long press is
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.click_iv_weixin_gzh();
      }
    });
    // Only a listener is needed here, so the view is looked up but no field is assigned.
    view = finder.findRequiredView(source, R.id.iv_donate_alipay, "method 'click_iv_donate_alipay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click_iv_donate_alipay();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_donate_weixin, "method 'click_iv_donate_weixin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click_iv_donate_weixin();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.iv_weixin_gzh = null;
  }
}
