/*
 * Marker interface for the view that BaseMvpActivity.createView hands to a presenter.
 */
package com.ly.wxzs.base;

public interface BaseView {
}
