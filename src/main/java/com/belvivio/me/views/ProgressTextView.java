/*
 * Draws a button-like progress bar that fills a rounded rectangle from the left and writes a label
 * centred over it. setProgress stores a percentage, picks the label and calls invalidate(). onDraw
 * then paints the fill and then the text, using the size and text baseline that onMeasure cached.
 * One Paint is shared by both drawing steps, which is why each step sets its own colour first.
 */
package com.belvivio.me.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.belvivio.me.utils.ScreenUtils;

public class ProgressTextView extends View {

    private Paint mPaint;
    private int mProgress;
    private String mText = "立即下载";
    private Context mContext;
    private float mBaseLineY;
    private int width;
    private int heiht;
    private int radius;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, @Nullable
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, @Nullable
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // The text size is 15dp converted to pixels, and the corner radius is 4dp, so both scale
        // with screen density.
        mPaint.setTextSize(ScreenUtils.dpToPx(mContext, 15));
        radius = ScreenUtils.dpToPxInt(mContext, 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        heiht = getMeasuredHeight();
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // This offset moves the baseline from the box centre so that the glyph box sits centred
        // vertically. For example, with top -20 and bottom 5 the offset is 25/2 - 5 = 7.5, so a
        // view 60 tall gets a baseline of 37.5.
        float baselineOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        mBaseLineY = heiht / 2 + baselineOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawProgress(Canvas canvas) {
        mPaint.setColor(0xFF145CB9);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Multiplying before dividing keeps integer precision: width 300 at progress 40 gives
            // 12000/100 = 120 px filled, while 40/100 first would give 0.
            canvas.drawRoundRect(0, 0, width * mProgress / 100, heiht, radius, radius, mPaint);
        } else {
            canvas.drawRect(0, 0, width * mProgress / 100, heiht, mPaint);
        }
    }


    private void drawText(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        float measureText = mPaint.measureText(mText);
        // Horizontal centring uses the measured text width, so the label stays centred whatever
        // text setProgress chose.
        float left = (width - measureText) / 2;
        canvas.drawText(mText, left, mBaseLineY, mPaint);
    }

    /**
     * Exactly 100 selects the finished label and any other value, 0 included, selects the
     * in-progress label; this replaces the initial label on the first call.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgress == 100) {
            mText = "下载完成";
        } else {
            mText = "正在下载";
        }
        invalidate();

    }
}
