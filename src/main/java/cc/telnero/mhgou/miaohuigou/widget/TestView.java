/*
 * Custom ring view that draws a full track, then a progress arc starting at the top, with the day
 * counts drawn as text in the centre. animateProgress stores max at once and drives current from 0
 * up to the target with a ValueAnimator. Each animation frame calls invalidate, so onDraw repaints
 * from max and current. The animator is cancelled on a new call or on detach, so only one animator
 * ever writes current.
 */
package cc.telnero.mhgou.miaohuigou.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 圆环进度：灰色底环上画出 progress / max 的弧，中间写已过的天数和总天数。
 * progress 超过 max（逾期）时整环画满并改用红色。
 */
public class TestView extends View {
    private static final int COLOR_TRACK = Color.parseColor("#E0E0E0");
    private static final int COLOR_PROGRESS = Color.parseColor("#FF6F00");
    private static final int COLOR_OVERDUE = Color.parseColor("#E53935");

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * Screen density turns the 8 dp stroke into pixels, for example 16 px at density 2.
     */
    private final float density;

    /**
     * Set at once by animateProgress while current animates, so the overdue colour appears only
     * once current passes it mid-animation.
     */
    private int max;
    /** 动画中当前画到的进度 */
    private int current;
    /**
     * Kept so a later call or detaching can cancel the running animation.
     */
    private ValueAnimator animator;

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    /**
     * 从 0 开始把进度动画到 progress。
     *
     * @param max      总天数
     * @param progress 已过的天数，可以大于 max
     */
    public void animateProgress(int max, int progress) {
        this.max = max;
        // Cancelling first stops an older animator from writing current alongside the new one.
        if (animator != null) {
            animator.cancel();
        }
        // Each call restarts from 0 rather than from the value now shown.
        animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // invalidate schedules onDraw, which reads current; the update listener runs on
                // the UI thread.
                current = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates once the view has left the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The smaller padded side, so the ring stays a circle inside a non-square view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the path, so half the stroke is taken off each side: a 200 px
        // square with a 16 px stroke gives radius 92 and a rect from 8 to 192.
        float radius = (size - stroke) / 2f;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setColor(COLOR_TRACK);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);

        // With max 0, any current above 0 counts as overdue.
        boolean overdue = current > max;
        // Capped at max so an overdue ring is exactly full: max 30 and current 12 give 144
        // degrees, and current 35 gives 360. max 0 gives 0, so there is no division by zero.
        float sweep = max > 0 ? 360f * Math.min(current, max) / max : 0;
        ringPaint.setColor(overdue ? COLOR_OVERDUE : COLOR_PROGRESS);
        // A start angle of -90 puts the arc's start at the top of the circle, sweeping clockwise.
        canvas.drawArc(ringRect, -90, sweep, false, ringPaint);

        // Two lines in the centre: the days drawn so far, and the total.
        textPaint.setTextSize(radius * 0.45f);
        textPaint.setColor(overdue ? COLOR_OVERDUE : Color.parseColor("#333333"));
        // drawText's y is the baseline, so this line sits just above the centre and the total goes
        // 0.4 radius below it.
        canvas.drawText(current + "天", cx, cy, textPaint);
        textPaint.setTextSize(radius * 0.2f);
        textPaint.setColor(Color.parseColor("#999999"));
        canvas.drawText("共" + max + "天", cx, cy + radius * 0.4f, textPaint);
    }
}
