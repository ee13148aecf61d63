package com.ly.wxzs.mvp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ly.wxzs.R;

// Written by hand in the form Butter Knife generates (annotation processing is off).
public class AppListFragment$$ViewBinder<T extends AppListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
