/*
 * Base screen that wraps every subclass layout in activity_base: onCreate sets that frame,
 * inflates the layout from getLayoutId into content_view and binds ButterKnife fields against it.
 * It also reports app start to the push SDK and each resume and pause to analytics.
 */
package com.ly.wxzs.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ly.wxzs.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends SwipeBackActivity {
    private RelativeLayout mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化父布局
        setContentView(R.layout.activity_base);

        //启动统计
        PushAgent.getInstance(this).onAppStart();

        // The child layout is added into this container before ButterKnife binds against it, since
        // the annotated views exist only once inflated.
        mContentView = (RelativeLayout) findViewById(R.id.content_view);

        //初始化子布局
        addContentView(getLayoutId());

        //初始化ButterKnife
        ButterKnife.bind(this, mContentView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * initial child layout
     */
    private void addContentView(int layoutId) {
        // Inflating with a null root drops the child root's own layout params, so the MATCH_PARENT
        // params below set its size.
        View childView = getLayoutInflater().inflate(layoutId, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        if (mContentView != null && childView != null) {
            mContentView.addView(childView, layoutParams);
        }
    }

    /**
     * get child layout id
     */
    protected abstract int getLayoutId();

}
