/*
 * Draws 27 index labels, "#" and then A to Z, spaced evenly down the view, and maps a touch's
 * vertical position to one of them. While a finger is down, the label shows in an overlay
 * TextView, and the list jumps to the row the letter map gives for it; lifting or cancelling the
 * touch hides the overlay. Overlay and jumps happen only after init, setListView and
 * setAlphaIndexer have been called, but touches are consumed either way.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;

import java.util.HashMap;

/**
 * 竖向字母条，点击或滑动到某个字母时列表跳到该字母的第一行
 */
public class QuickAlphabeticBar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private ListView mListView;
    private TextView mTvOverlay;
    private HashMap<String, Integer> mAlphaIndexer;
    private int mHight;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity host) {
        mTvOverlay = (TextView) host.findViewById(R.id.tv_alphabetic_overlay);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setHight(int height) {
        mHight = height;
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        mAlphaIndexer = alphaIndexer;
    }

    private int getBarHeight() {
        // 传入的高度可能为0（尚未测量），此时用实际高度
        return mHight > 0 ? mHight : getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getBarHeight();
        // Before any height is known, no label can be chosen, but the touch is still consumed.
        if (height <= 0) {
            return true;
        }
        // For example, a height of 540 and y of 110 give 110 / 540 * 27 = 5.5, which is cast to 5,
        // "E"; a drag past the bottom or top is clamped to "Z" or "#".
        int idx = (int) (event.getY() / height * LETTERS.length);
        idx = Math.max(0, Math.min(LETTERS.length - 1, idx));
        String letter = LETTERS[idx];
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mTvOverlay != null) {
                mTvOverlay.setVisibility(View.GONE);
            }
            return true;
        }
        if (mTvOverlay != null) {
            mTvOverlay.setText(letter);
            mTvOverlay.setVisibility(View.VISIBLE);
        }
        // A letter that is missing from the map leaves the list where it is.
        if (mAlphaIndexer != null && mListView != null && mAlphaIndexer.containsKey(letter)) {
            mListView.setSelection(mAlphaIndexer.get(letter));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getBarHeight();
        // With a height of 540, each slot is 20 px and the text 14 px, and label i has its
        // baseline at 20 * (i + 0.8), so "#" sits at 16 and "A" at 36.
        float single = (float) height / LETTERS.length;
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mPaint.setTextSize(single * 0.7f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, single * (i + 0.8f), mPaint);
        }
    }
}
