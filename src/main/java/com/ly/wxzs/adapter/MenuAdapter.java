/*
 * Lists settings menu entries by putting each MenuItem2's name into the TextView of item_menu,
 * with holders, clicks and footer handled by BaseAdapter.
 */
package com.ly.wxzs.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ly.wxzs.R;
import com.ly.wxzs.bean.MenuItem2;

import java.util.List;

/**
 * 设置列表适配器
 */

public class MenuAdapter extends BaseAdapter<MenuItem2> {
    public MenuAdapter(Context context, List<MenuItem2> mList) {
        super(context, mList);
    }

    @Override
    public void convert(ViewHolder holder, MenuItem2 entity, int pos) {
        TextView tvName = holder.getView(R.id.tv_name);

        tvName.setText(entity.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_menu;
    }
}
