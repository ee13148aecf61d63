/*
 * Settings page with one row per system permission screen; tapping a row opens the matching
 * settings page. Row titles and intent actions live in two parallel arrays joined only by
 * position, and the adapter's click position indexes the action array directly.
 */
package com.ly.wxzs.mvp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.ly.wxzs.R;
import com.ly.wxzs.adapter.BaseAdapter;
import com.ly.wxzs.adapter.MenuAdapter;
import com.ly.wxzs.base.BaseFragment;
import com.ly.wxzs.bean.MenuItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页：打开各项系统授权页面
 */
public class SettingFragment extends BaseFragment {
    // 条目名称与系统设置页面一一对应
    private static final String[] MENU_NAMES = {"通知读取权限（播报通知）",
                                                "无障碍服务（播报微信聊天）",
                                                "悬浮窗权限（夜间模式悬浮球）"};
    /**
     * Must match MENU_NAMES in length and order, because the clicked row's position picks the
     * action from this array.
     */
    private static final String[] MENU_ACTIONS = {Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                                                  Settings.ACTION_ACCESSIBILITY_SETTINGS,
                                                  Settings.ACTION_MANAGE_OVERLAY_PERMISSION};

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public int getLayoutId() {
        // Uses the same list layout as the app list page.
        return R.layout.fragment_list;
    }

    @Override
    protected void init() {
        List<MenuItem2> items = new ArrayList<>();
        // Rows are added in array order, so row position equals array index.
        for (String name : MENU_NAMES) {
            items.add(new MenuItem2(name));
        }
        MenuAdapter adapter = new MenuAdapter(getActivity(), items);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent(MENU_ACTIONS[position]);
                // The overlay page is given a package: URI so it opens on this app's own entry;
                // the other two pages get no data.
                if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                }
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }
}
