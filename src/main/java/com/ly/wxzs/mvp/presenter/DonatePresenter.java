/*
 * Presenter for the donate screen with no behaviour beyond what BasePresenter supplies.
 */
package com.ly.wxzs.mvp.presenter;

import com.ly.wxzs.base.BasePresenter;
import com.ly.wxzs.mvp.view.DonateView;

public class DonatePresenter extends BasePresenter<DonateView> {

}
