/*
 * Text view that, from construction until stopLoading, cycles the number of dots after its
 * original text every half second.
 */
package com.ly.wxzs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加载中文字，末尾的点逐个增加，直到stopLoading
 */
public class LoadingText extends TextView {
    private static final int MAX_DOTS = 3;
    private static final long STEP_MS = 500;
    private final CharSequence mBaseText;
    private int mDots = 0;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Counts 1, 2, 3, 0, 1 and so on: with MAX_DOTS 3 the modulus is 4, so every fourth
            // step returns to the bare text.
            mDots = (mDots + 1) % (MAX_DOTS + 1);
            StringBuilder text = new StringBuilder(mBaseText);
            for (int i = 0; i < mDots; i++) {
                text.append('.');
            }
            setText(text);
            // Re-posts itself, so the cycle runs until stopLoading removes it.
            postDelayed(this, STEP_MS);
        }
    };

    public LoadingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once, so any later setText from outside is replaced by base text plus dots at
        // the next step.
        mBaseText = getText();
        postDelayed(mStep, STEP_MS);
    }

    public void stopLoading() {
        removeCallbacks(mStep);
    }
}
