/*
 * Main screen: a toolbar with an about dialog and a donate entry, and a view pager with tabs whose
 * adapter is handed to the presenter and comes back through the MainView callback. init builds the
 * adapter, asks the presenter to check WatchNotificationService, shows the floating ball, and
 * shows the privacy dialog until it is accepted. Back must be pressed twice within two seconds to
 * quit, which also ends the process.
 */
package com.ly.wxzs.mvp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ly.wxzs.R;
import com.ly.wxzs.adapter.MainPagerAdapter;
import com.ly.wxzs.base.BaseMvpActivity;
import com.ly.wxzs.base.BaseView;
import com.ly.wxzs.c.AppSettings;
import com.ly.wxzs.d.FloatWindowHelper;
import com.ly.wxzs.d.ToastUtils;
import com.ly.wxzs.mvp.view.MainView;
import com.ly.wxzs.mvp.presenter.MainPresenter;

public class MainActivity extends BaseMvpActivity<MainPresenter> {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.container)
    ViewPager mViewpager;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    private MainPagerAdapter pagerAdapter;


    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Zero at start, so the first back press always falls outside the two-second window and only
     * shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings_about) {
            TextView message = new TextView(this);
            // Adds 1 pixel and doubles the line height, giving the about text widely spaced lines.
            message.setLineSpacing(1.0f, 2.0f);
            message.setText(getString(R.string.about));
            message.setPadding(10, 10, 10, 10);
            new AlertDialog.Builder(this)
                    .setView(message)
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        } else if (id == R.id.action_settings_donate) {
            DonateActivity.start(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public BaseView createView() {
        return new MainView() {
            @Override
            public void onAttach(FragmentPagerAdapter adapter) {
                // Keeps up to three pages on each side of the current one alive, so swiping
                // between tabs does not recreate them.
                mViewpager.setOffscreenPageLimit(3);
                mViewpager.setAdapter(adapter);
                // Must follow setAdapter, since setupWithViewPager builds the tabs from the
                // adapter's pages.
                mTabLayout.setupWithViewPager(mViewpager);
            }
        };
    }

    @Override
    protected void init() {
        super.init();
        setSwipeBackEnable(false);
        // The adapter built here is passed to the presenter two lines down, which calls back into
        // onAttach; that callback uses mViewpager and mTabLayout, so they must already be bound.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        setSupportActionBar(mToolbar);
        // 设置适配器
        mPresenter.setPagerAdapter(pagerAdapter);
        // Runs before the privacy check, so the service check and the floating ball happen even on
        // a launch where the dialog is still pending.
        mPresenter.ensureServiceRunning();
        initAppData();
        // Shown on every launch until the user agrees.
        if (!AppSettings.isPrivacyAgreed()) showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_privacy, null);
        TextView tv_privacy = (TextView) view.findViewById(R.id.tv_privacy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_privacy.setText(getString(R.string.privacy1));
        } else {
            tv_privacy.setText(getString(R.string.privacy2));
        }
        // Not cancelable, so back presses and outside taps cannot close it; only the agree and
        // quit texts below act on it.
        final AlertDialog dlg = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        dlg.show();

        TextView tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        TextView tv_quit = (TextView) view.findViewById(R.id.tv_quit);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                AppSettings.setPrivacyAgreed(true);
            }
        });
        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   finish();
            }
        });
    }


    // 初始化应用程序必要数据
    private void initAppData() {
        FloatWindowHelper.showFloatBall();
    }

    @Override
    public void onBackPressed() {
        // E.g. presses at t and t+1500 ms: the gap 1500 is not above 2000, so the second press
        // finishes and calls System.exit(0), ending the whole process.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showShortToast("再按一次退出应用");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
