/*
 * Draws an animated charging battery on a SurfaceView: a grey casing with a nub on the right, a
 * dark inner well, a blue charge bar and an optional logo loaded from a URL. checkAnimation starts
 * a Timer that calls drawBattery every 30 ms on the timer's thread, and stopPlayAnimation cancels
 * it; surfaceDestroyed also calls stopPlayAnimation. drawBattery paints the casing, then passes
 * the inner rectangle to drawDCPower (type 0: a bar sized by the percentage, with a sweeping light
 * image) or drawACPower (a bar that fills the whole well again and again). Both paths share
 * mCurrProgress as the per-frame animation position.
 */
package com.jalrodex.ykc_ah.ui.pubView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**充电电池动画 View*/
public class ChargeBatteryView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ChargeBatteryView";
    /**
     * Measured in pixels. Each frame adds one dp, and it resets to zero once it passes the bar
     * width plus 35 dp. The DC and AC paths both use it.
     */
    private float mCurrProgress = 0; //当前充电动画执行的位置
    private Rect mRect;
    /**
     * Starts true so the first checkAnimation schedules the timer. While it is true, drawACPower
     * draws nothing and drawDCPower draws no light.
     */
    private boolean mIsAnimationStop = true;//是否停止动画
    private Timer mAnimationTimer;
    private TimerTask mAnimationTask;

    private SurfaceHolder holder;
    private Paint paint = null;
    private Paint mBitmapPaintLogo;
    private Paint mBitmapPaint;
    private Context mContext;
    private int mCurrPrecent = 0;   //当前的百分比 0--100
    /**
     * Cached light image for the DC sweep. It is loaded from R.drawable.ic_light on first use and
     * dropped by stopPlayAnimation.
     */
    private Bitmap bitmap;
    private Bitmap bitmapLogo;
    /**
     * True while an image-loader request for the logo is in flight, so drawBattery does not start
     * another request on every frame.
     */
    private boolean isGetingLogo;
    /**
     * Opacity of the DC light. It is 255 at the start of each sweep and falls toward 0 near the
     * end of the bar.
     */
    private int alpha = 255;
    private String mLogUrl;
    private int type=0;// 0：dc 充电，其他：ac充电

    public ChargeBatteryView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ChargeBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ChargeBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public int getCurrPrecent() {
        return mCurrPrecent;
    }



    /**
     * 设置当前百分比
     */
    public void setCurrPrecent(int currPrecent) {
        // Only stores the value and redraws nothing; the next timer frame or surface creation
        // picks it up.
        mCurrPrecent = currPrecent;
    }


    private void init() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        mCurrProgress = mCurrPrecent;
        holder = getHolder();
        // Nothing is drawn until surfaceCreated, which renders one static frame.
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawBattery();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer stops together with the surface, so no frames are drawn until checkAnimation
        // runs again.
        stopPlayAnimation();
    }

    /**
     * Records the charge type and logo URL. Only when stopped does it schedule drawBattery with no
     * delay and a 30 ms period; a call while running just changes the type and URL used by the
     * next frame.
     */
    public void checkAnimation(int type,String logoUrl) {
        mLogUrl = logoUrl;
        this.type=type;
        if (mAnimationTimer == null) {
            mAnimationTimer = new Timer();
        }
        if (mAnimationTask == null) {
            mAnimationTask = new TimerTask() {
                @Override
                public void run() {
                    drawBattery();
                }
            };
        }
        if (mIsAnimationStop && mAnimationTimer != null && mAnimationTask != null) {
            mIsAnimationStop = false;
            mAnimationTimer.schedule(mAnimationTask, 0, 30);
            alpha = 255;
        }
    }

    /**
     * 停止充电动画
     */
    public void stopPlayAnimation() {
        // The guard makes repeated calls do nothing. The timer and task are set to null because a
        // cancelled Timer or TimerTask cannot be scheduled again, so the next checkAnimation
        // builds new ones.
        if (!mIsAnimationStop && mAnimationTimer != null && mAnimationTask != null) {
            mIsAnimationStop = true;
            mAnimationTask.cancel();
            mAnimationTimer.cancel();
            mAnimationTask = null;
            mAnimationTimer = null;
            alpha = 255;

            // Drops the cached light image so drawDCPower loads it again on the next run.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }

        }

    }

    private void drawBattery() {
        // lockCanvas returns null while the surface is unavailable; in that case the whole frame
        // is skipped.
        Canvas canvas = holder.lockCanvas(mRect);

        if (canvas != null) {

            canvas.drawColor(Color.rgb(234, 234, 234));

            int borderWidth = Util.dip2px(mContext, 4);
            int fontWidth = Util.dip2px(mContext, 12);
            int fontHeight = Util.dip2px(mContext, 36);

            // The casing stops 12 dp short of the right edge, and that strip is left for the nub.
            int widthBattery = getWidth() - fontWidth;
            int heightBattery = getHeight();

            //画右边的凸
            paint.setColor(Color.rgb(105, 105, 105));
            paint.setStyle(Paint.Style.FILL);
            RectF rtFont = new RectF();
            // The nub is a full-width rounded bar 36 dp high, centred vertically. The casing and
            // inner well drawn after it cover everything but its right-hand end.
            rtFont.set(0, getHeight() / 2 - fontHeight / 2, getWidth(), getHeight() / 2 + fontHeight / 2);
            canvas.drawRoundRect(rtFont, 8, 8, paint);

            //画外边框
            RectF rtBorder = new RectF();
            // Inset by half the stroke so the 4 dp border stays inside the casing bounds.
            rtBorder.set(borderWidth / 2, borderWidth / 2, widthBattery - borderWidth / 2, heightBattery - borderWidth / 2);
            paint.setColor(Color.rgb(105, 105, 105));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rtBorder, 8, 8, paint);


            //画背景，充电电量变化
            paint.setColor(Color.rgb(76, 76, 77));
            paint.setStyle(Paint.Style.FILL);
            // The logo request starts lazily from the frame loop; later frames use the bitmap once
            // the loader delivers it.
            if (bitmapLogo == null && !isGetingLogo) {
                getLogoBitmap(mLogUrl);
            }

            RectF rtInner = new RectF();
            // The inner well sits inside the border, and its rectangle is also the area the charge
            // bar may fill.
            rtInner.set(borderWidth, borderWidth, widthBattery - borderWidth, heightBattery - borderWidth);
            canvas.drawRoundRect(rtInner, 0, 0, paint);

            //充电动画百分比
            if (type==0){
                drawDCPower(canvas,rtInner);
            }else{
                drawACPower(canvas,rtInner);
            }
            //LOGO
            if (!Util.isStringEmpty(mLogUrl)) {
                if (mBitmapPaintLogo == null) {
                    mBitmapPaintLogo = new Paint();
                    mBitmapPaintLogo.setAntiAlias(true);
                }

                // The logo is a 35 dp square placed at half of the well's width and height. A
                // recycled logo is cleared so a later frame requests it again.
                if (bitmapLogo != null && !bitmapLogo.isRecycled()) {
                    RectF rtLogo = new RectF();

                    float logoW = Util.dip2px(mContext, 35);
                    float left = rtInner.width() / 2 - logoW / 2;
                    float top = rtInner.height() / 2 - logoW / 2;
                    rtLogo.set(left, top, left + logoW, top + logoW);
                    canvas.drawBitmap(bitmapLogo, null, rtLogo, mBitmapPaintLogo);
                } else {
                    bitmapLogo = null;
                }

            }


            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }
    /**
     * 画交流充电动画
     * @param canvas
     *
     */
    private void drawACPower(Canvas canvas, RectF rtInner) {
        // The bar grows from the left by one dp per frame up to the well width, then stays full
        // for another 35 frames before it restarts. For example, with a 2 px dp and a 200 px well,
        // the bar is full from progress 200 and resets at 270. Nothing is drawn while stopped.
        RectF rtCurrPower = null;
        if (!mIsAnimationStop) {
            int dpUnit = Util.dip2px(mContext, 1);
            rtCurrPower = new RectF();
            float totalWidth = rtInner.width();

            if (mCurrProgress >= dpUnit * 35 + totalWidth) {
                mCurrProgress = 0;
            } else {
                mCurrProgress = mCurrProgress + dpUnit;
            }
            float flashWidth = mCurrProgress;
            if (flashWidth > totalWidth) {
                flashWidth = totalWidth;
            }

            rtCurrPower.set(rtInner.left, rtInner.top, rtInner.left + flashWidth, rtInner.bottom);
        }

        if (rtCurrPower != null) {
            paint.setColor(Color.rgb(3, 189, 222));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rtCurrPower, 0, 0, paint);
        }
    }

    /**
     * 画直流充电动画
     * @param canvas
     *
     */
    private void drawDCPower(Canvas canvas, RectF rtInner) {
        //充电现场动画
        RectF rtCurrPower = null;
        // Bar width is the percentage of the well width, truncated to whole pixels: a 300 px well
        // at 60% gives 180 px. A value of 0 or less draws no bar.
        if (mCurrPrecent > 0) {
            rtCurrPower = new RectF();
            int percentWidth = (int) (rtInner.width() * (mCurrPrecent / 100F));
            rtCurrPower.set(rtInner.left, rtInner.top, rtInner.left + percentWidth, rtInner.bottom);
        }

        if (rtCurrPower != null) {
            paint.setColor(Color.rgb(3, 189, 222));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rtCurrPower, 0, 0, paint);

            int dpUnit = Util.dip2px(mContext, 1);
            float currWidth = rtCurrPower.width();

            RectF rtCurrFlash = null;
            int flashWidth = Util.dip2px(mContext, 9);
            int flashHeight = Util.dip2px(mContext, 71);
            // The light sweeps only while animating and only above 15%.
            if (!mIsAnimationStop && rtCurrPower != null && mCurrPrecent > 15) {
                // The cycle ends 35 dp past the bar's end. The light is invisible over that
                // stretch, which gives a pause before it restarts at full opacity.
                if (mCurrProgress >= dpUnit * 35 + currWidth) {
                    mCurrProgress = 0;
                    alpha = 255;
                } else {


                    // Over the last fifth of the bar, alpha drops by ceil(255 / (0.2 × width))
                    // each frame; for a 180 px bar that is 8 per frame. It is forced to 0 once the
                    // light reaches the bar end minus its own width, or when it would go negative.
                    if (mCurrProgress > (0.8 * currWidth)) {
                        int unit = (int) Math.ceil(255 / (0.2 * currWidth));
                        alpha = alpha - unit;
                        if (mCurrProgress >= currWidth - flashWidth || alpha < 0) {
                            alpha = 0;
                        }
                    }

                    rtCurrFlash = new RectF();
                    // The 9 × 71 dp light rectangle sits at the current progress, measured from
                    // the bar's left edge and top.
                    float flashLeft = rtCurrPower.left + mCurrProgress;
                    float flashTop = rtCurrPower.top;
                    rtCurrFlash.set(flashLeft, flashTop, flashLeft + flashWidth, flashTop + flashHeight);
                    mCurrProgress = mCurrProgress + dpUnit;
                }
            }


            if (rtCurrFlash != null) {
                if (mBitmapPaint == null) {
                    mBitmapPaint = new Paint();
                    mBitmapPaint.setAntiAlias(true);
                }
                // Loaded once and kept in bitmap until stopPlayAnimation clears it.
                Bitmap flash = bitmap;
                if (flash == null)
                    bitmap = flash = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.ic_light)).getBitmap();
                if (flash != null && !flash.isRecycled()) {


                    mBitmapPaint.setAlpha(alpha);
                    canvas.drawBitmap(flash, null, rtCurrFlash, mBitmapPaint);
                }
            }


        }

    }
    /**
     * 测试动画
     */
    public void testAnimation() {
        // Shows a DC animation at 60% without a logo.
        mCurrPrecent = 60;
        checkAnimation(0, null);
    }

    /**
     * Loads the logo asynchronously through the shared ImageLoader. A failure or cancel clears
     * isGetingLogo, so the next frame retries; success also stores the bitmap in bitmapLogo for
     * later frames.
     */
    private void getLogoBitmap(String url) {
        if (!Util.isStringEmpty(url)) {
            isGetingLogo = true;
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    isGetingLogo = false;
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    bitmapLogo = bitmap;
                    isGetingLogo = false;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    isGetingLogo = false;
                }
            });
        }
    }
}
