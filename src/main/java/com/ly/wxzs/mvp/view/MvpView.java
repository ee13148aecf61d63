package com.ly.wxzs.mvp.view;

import com.ly.wxzs.base.BaseView;

public interface MvpView extends BaseView {
}
