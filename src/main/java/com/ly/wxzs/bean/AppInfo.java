/*
 * Persistent record of one installed app in a LitePal table, looked up by package name, whose able
 * flag says whether that app's notifications are spoken.
 */
package com.ly.wxzs.bean;

import android.graphics.drawable.Drawable;

import org.litepal.crud.DataSupport;

/**
 * 应用信息，able表示是否播报该应用的通知；图标不存入数据库
 */
public class AppInfo extends DataSupport {
    private String name;
    private String packName;
    private Drawable icon;
    /**
     * Java's default of false applies, so an app saved without setAble starts with speaking off.
     */
    private boolean able;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isAble() {
        return able;
    }

    public void setAble(boolean able) {
        this.able = able;
    }
}
