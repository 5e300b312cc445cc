// Stand-in for the rating bar library's ScaleRatingBar (a row of stars holding a rating), written from this app's callers.
// The rating stays within [minimum stars, number of stars] on the step size; tapping a star sets
// the rating to that star unless the bar is an indicator.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScaleRatingBar extends LinearLayout {
    private int mNumStars = 5;
    private float mMinimumStars = 0;
    private float mStepSize = 1;
    private float mRating;
    private boolean mIndicator;

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        buildStars();
    }

    public void setNumStars(int numStars) {
        mNumStars = Math.max(1, numStars);
        buildStars();
        setRating(mRating);
    }

    public void setMinimumStars(float minimumStars) {
        mMinimumStars = minimumStars;
        setRating(mRating);
    }

    public void setStepSize(float stepSize) {
        mStepSize = stepSize;
        setRating(mRating);
    }

    public void setIsIndicator(boolean indicator) {
        mIndicator = indicator;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(!indicator);
        }
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        if (mStepSize > 0) {
            rating = Math.round(rating / mStepSize) * mStepSize;
        }
        mRating = Math.max(mMinimumStars, Math.min(mNumStars, rating));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < Math.round(mRating) ? 0xFFFFB300 : 0xFFBDBDBD);
        }
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 0; i < mNumStars; i++) {
            final int stars = i + 1;
            TextView star = new TextView(getContext());
            star.setText("★");
            star.setTextSize(20);
            star.setOnClickListener(v -> {
                if (!mIndicator) {
                    setRating(stars);
                }
            });
            star.setClickable(!mIndicator);
            addView(star);
        }
    }
}
