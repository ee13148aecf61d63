/*
 * Shows donation options: a long press on the displayed QR image, or a tap on the pay image, saves
 * that picture through ImageSaver and then opens the launcher screen of package com.tencent.mm,
 * while a tap on the other image hands off to AlipayUtils. Each path first checks that its target
 * app is installed and otherwise only shows a toast. qrBitmap, set on the pay tap, is recycled in
 * onDestroy.
 */
package com.ly.wxzs.mvp.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ly.wxzs.R;
import com.ly.wxzs.base.BaseMvpActivity;
import com.ly.wxzs.base.BaseView;
import com.ly.wxzs.d.AlipayUtils;
import com.ly.wxzs.d.ImageSaver;
import com.ly.wxzs.d.ToastUtils;
import com.ly.wxzs.mvp.view.DonateView;
import com.ly.wxzs.mvp.presenter.DonatePresenter;

import java.util.List;

public class DonateActivity extends BaseMvpActivity<DonatePresenter> {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.iv_weixin_gzh)
    ImageView iv_weixin_gzh;

    private Bitmap qrBitmap;

    @Override
    public DonatePresenter createPresenter() {
        return new DonatePresenter();
    }

    @OnLongClick(R.id.iv_weixin_gzh)
    boolean click_iv_weixin_gzh() {
        // Returning true even on this early exit marks the long press as consumed, so Android does
        // not also deliver a click.
        if (!isWeixinInstalled(this)) {
            ToastUtils.showShortToast("您未安装微信");
            return true;
        }
        // The cast assumes the ImageView holds a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) iv_weixin_gzh.getDrawable()).getBitmap();
        ImageSaver.saveBitmap(this, bitmap, "weixin_gzh");
        ToastUtils.showShortToast("请打开微信扫一扫然后点击右上角从相册中选取二维码");
        launchWeixin();
        return true;
    }



    @OnClick(R.id.iv_donate_alipay)
    void click_iv_donate_alipay() {
        if (AlipayUtils.isAlipayInstalled(this)) {
            AlipayUtils.openAlipayPayment(this, "YOUR_ALIPAY_PAY_CODE");
        } else {
            ToastUtils.showShortToast("您未安装支付宝");
        }
    }

    @OnClick(R.id.iv_donate_weixin)
    void click_iv_donate_weixin() {
        if (!isWeixinInstalled(this)) {
            ToastUtils.showShortToast("您未安装微信");
            return;
        }
        // Kept in qrBitmap so onDestroy can recycle it once the screen closes.
        qrBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_weixin_pay)).getBitmap();
        ImageSaver.saveBitmap(this, qrBitmap, "weixin_pay");
        ToastUtils.showLongToast("请打开微信扫一扫然后点击右上角从相册中选取二维码图片");
        launchWeixin();
    }

    private void launchWeixin() {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK opens the other app in its own task rather than on top of this
        // activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DonateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BaseView createView() {
        return new DonateView() {
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrBitmap != null) qrBitmap.recycle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate;
    }

    @Override
    protected void init() {
        super.init();
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // mToolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public static boolean isWeixinInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Walks the full installed-package list and returns true on the first exact package-name
        // match; a null list counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
