/*
 * Launch screen: it starts background services, checks runtime permissions through the presenter
 * and, once the check passes, starts the speech engine and opens MainActivity two seconds later.
 * The delay goes through a Runnable that sends MSG_ENTER_MAIN to the same Handler, and onDestroy
 * clears that Handler so a pending switch never fires after the splash is gone.
 */
package com.ly.wxzs.mvp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import butterknife.Bind;

import com.ly.wxzs.R;
import com.ly.wxzs.base.BaseMvpActivity;
import com.ly.wxzs.base.BaseView;
import com.ly.wxzs.d.ToastUtils;
import com.ly.wxzs.mvp.view.SplashView;
import com.ly.wxzs.mvp.presenter.SplashPresenter;
import com.ly.wxzs.widget.LoadingText;

public class SplashActivity extends BaseMvpActivity<SplashPresenter> {
    @Bind(R.id.loading_text)
    LoadingText loading_text;


    private static final int SPLASH_DELAY_MS = 2000;
    private static final int MSG_ENTER_MAIN = 1;
    /**
     * Also used as a case label below, which compiles because it is a final int set to a constant.
     */
    public final int permissionRequestCode = 1;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENTER_MAIN:
                    MainActivity.start(SplashActivity.this);
                    finish();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing by default.
            return false;
        }
    });

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    public BaseView createView() {
        return new SplashView() {
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 移除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before any content view is set, so it runs ahead of
        // super.onCreate.
        super.onCreate(savedInstanceState);
        // 开始后台服务
        mPresenter.startBackgroundServices();
        // 判断权限，如果已经授权，启动两秒延时，期间初始化语音引擎，两秒之后进入主界面
        if (mPresenter.requestPermissionsIfNeeded(permissionRequestCode)) {
            // A false result means the request dialog is showing, or permissions are missing below
            // API 23; the flow then continues only from onRequestPermissionsResult.
            enterMainAfterDelay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loading_text.stopLoading();
        // Passing null removes every pending Runnable and message, so the delayed switch to
        // MainActivity is dropped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // 依次判定权限结果，弹出无权限提示信息，finish
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // Result arrays follow the order of the requested array, so index i
                        // matches the presenter's rationale id for the same permission.
                        int permissionRationaleId = mPresenter.permissionRationaleIds[i];
                        mPresenter.permissionIndex = i;
                        if (permissionRationaleId != 0) {
                            ToastUtils.showShortToast(permissionRationaleId);
                            finish();
                            return;
                        }
                    }
                }
                // 所有权限都通过之后，执行启动两秒延时，期间初始化语音引擎，两秒之后进入主界面
                enterMainAfterDelay();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化语音引擎
     */
    private void enterMainAfterDelay() {
        // 初始化语音引擎
        mPresenter.initSpeechEngine();
        // 延时，进入MainActivity
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_ENTER_MAIN);
            }
        }, SPLASH_DELAY_MS);
    }
}
