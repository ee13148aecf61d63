/*
 * Marker view contract for the donate screen, adding nothing to BaseView.
 */
package com.ly.wxzs.mvp.view;

import com.ly.wxzs.base.BaseView;

public interface DonateView extends BaseView {
}
