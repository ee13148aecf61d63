/*
 * Finds the three switch views in the inflated layout and stores them in the fragment's fields,
 * then clears those fields on unbind. findRequiredView throws, naming the quoted field, when an id
 * is missing, so the layout must keep sb_noti_speak, sb_screen and sb_headset.
 */
package com.ly.wxzs.mvp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ly.wxzs.R;

// Written by hand in the form Butter Knife generates (annotation processing is off).
public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_noti_speak, "field 'sbNotiSpeak'");
    target.sbNotiSpeak = finder.castView(view, R.id.sb_noti_speak, "field 'sbNotiSpeak'");
    view = finder.findRequiredView(source, R.id.sb_screen, "field 'sbScreen'");
    target.sbScreen = finder.castView(view, R.id.sb_screen, "field 'sbScreen'");
    view = finder.findRequiredView(source, R.id.sb_headset, "field 'sbHeadset'");
    target.sbHeadset = finder.castView(view, R.id.sb_headset, "field 'sbHeadset'");
  }

  /**
   * Nulling the fields drops the fragment's references to views that have been torn down.
   */
  @Override public void unbind(T target) {
    target.sbNotiSpeak = null;
    target.sbScreen = null;
    target.sbHeadset = null;
  }
}
