/*
 * Label for one row of the settings list, fixed in the constructor.
 */
package com.ly.wxzs.bean;

/**
 * 设置列表条目
 */
public class MenuItem2 {
    private String name;

    public MenuItem2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
