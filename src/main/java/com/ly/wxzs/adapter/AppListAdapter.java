/*
 * Shows each AppInfo's name, package and icon with a switch, and saves the switch state to the
 * database when the user toggles it. Holders come from BaseAdapter; convert runs on every bind and
 * reattaches the listener, so a recycled row writes to the entity of its current position.
 */
package com.ly.wxzs.adapter;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.wxzs.R;
import com.ly.wxzs.bean.AppInfo;
import com.ly.wxzs.widget.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用程序列表适配器
 */

public class AppListAdapter extends BaseAdapter<AppInfo> {
    //存储开关的状态
    private Map<Integer, Boolean> map = new HashMap<>();

    public AppListAdapter(Context mContext, List<AppInfo> mList) {
        super(mContext, mList);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_app;
    }

    @Override
    public void convert(ViewHolder holder, final AppInfo entity, final int position) {
        TextView tvAppName = holder.getView(R.id.tv_name);
        TextView tvAppPkg = holder.getView(R.id.tv_pkg_name);
        ImageView ivAppIcon = holder.getView(R.id.iv_name);
        SwitchButton sbSetting = holder.getView(R.id.sb_able);
        tvAppName.setText(entity.getName());
        tvAppPkg.setText(entity.getPackName());
        ivAppIcon.setImageDrawable(entity.getIcon());
        sbSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toggle updates the in-memory entity, then updateAll writes it to every stored
                // row whose packname column equals this entity's package.
                map.put(position, isChecked);
                entity.setAble(isChecked);
                entity.updateAll("packname = ?", entity.getPackName());

            }
        });
        // The map entry is refreshed from the entity on each bind, so the switch shows
        // entity.isAble() for that row.
        map.put(position, entity.isAble());
        sbSetting.setChecked(map.get(position));
    }


}
