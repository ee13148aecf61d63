/*
 * Marker view contract for the splash screen, with no methods beyond BaseView.
 */
package com.ly.wxzs.mvp.view;

import com.ly.wxzs.base.BaseView;

public interface SplashView extends BaseView {
}
