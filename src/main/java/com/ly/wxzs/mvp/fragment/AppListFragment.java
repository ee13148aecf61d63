/*
 * Page listing the installed apps that have a launcher entry, so the user can choose which apps'
 * notifications are spoken. Stored AppInfo rows are loaded into a map by package name. Each
 * launcher app reuses its stored row, or gets a new row saved with speaking off. Icons are loaded
 * fresh each time and are not saved.
 */
package com.ly.wxzs.mvp.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.ly.wxzs.R;
import com.ly.wxzs.adapter.AppListAdapter;
import com.ly.wxzs.base.BaseFragment;
import com.ly.wxzs.bean.AppInfo;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用列表页：选择播报哪些应用的通知
 */
public class AppListFragment extends BaseFragment {
    /**
     * Filled by AppListFragment$$ViewBinder from the layout's recycler_view before init runs.
     */
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public static AppListFragment newInstance() {
        return new AppListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new AppListAdapter(getActivity(), loadApps()));
    }

    /**
     * 已安装的有启动入口的应用；第一次出现的应用以关闭状态存入数据库
     */
    private List<AppInfo> loadApps() {
        Map<String, AppInfo> stored = new HashMap<>();
        // Reads every stored row once, so the loop below does one map lookup per app instead of a
        // query.
        for (AppInfo appInfo : DataSupport.findAll(AppInfo.class)) {
            stored.put(appInfo.getPackName(), appInfo);
        }
        PackageManager pm = getActivity().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> listed = new HashSet<>();
        List<AppInfo> list = new ArrayList<>();
        // An app can have several launcher activities; the listed set keeps only the first, so
        // each package appears once.
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcher, 0)) {
            String packName = resolveInfo.activityInfo.packageName;
            if (!listed.add(packName)) {
                continue;
            }
            AppInfo appInfo = stored.get(packName);
            if (appInfo == null) {
                appInfo = new AppInfo();
                appInfo.setPackName(packName);
                appInfo.setName(resolveInfo.loadLabel(pm).toString());
                // Saved before setIcon, and only on first sight, so rows already stored keep their
                // able flag.
                appInfo.save();
            }
            // Icons are set on each load because they are not read back from the database.
            appInfo.setIcon(resolveInfo.loadIcon(pm));
            list.add(appInfo);
        }
        return list;
    }
}
