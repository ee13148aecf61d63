/*
 * First page. Three switches show the stored speak, screen-only and headset-only settings, and
 * each change goes straight back to AppSettings through one shared listener that tells the
 * switches apart by identity.
 */
package com.ly.wxzs.mvp.fragment;

import android.widget.CompoundButton;

import butterknife.Bind;

import com.ly.wxzs.R;
import com.ly.wxzs.base.BaseFragment;
import com.ly.wxzs.c.AppSettings;
import com.ly.wxzs.widget.switchbutton.SwitchButton;

/**
 * 主页：播报开关
 */
public class MainFragment extends BaseFragment {
    @Bind(R.id.sb_noti_speak)
    SwitchButton sbNotiSpeak;
    @Bind(R.id.sb_screen)
    SwitchButton sbScreen;
    @Bind(R.id.sb_headset)
    SwitchButton sbHeadset;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void init() {
        // States are set before the listener is attached, so restoring them does not write the
        // same values back.
        sbNotiSpeak.setChecked(AppSettings.isNotiSpeakAble());
        sbScreen.setChecked(AppSettings.isScreenAble());
        sbHeadset.setChecked(AppSettings.isHeadsetAble());
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Compared by reference, because all three switches share this single listener.
                if (buttonView == sbNotiSpeak) {
                    AppSettings.setNotiSpeakAble(isChecked);
                } else if (buttonView == sbScreen) {
                    AppSettings.setScreenAble(isChecked);
                } else {
                    // Any switch other than the first two counts as the headset switch, so a
                    // further switch given this listener would change the headset setting.
                    AppSettings.setHeadsetAble(isChecked);
                }
            }
        };
        sbNotiSpeak.setOnCheckedChangeListener(listener);
        sbScreen.setOnCheckedChangeListener(listener);
        sbHeadset.setOnCheckedChangeListener(listener);
    }
}
