// Stand-in for MPAndroidChart's PieChart (2.1-era API), written for this project from its callers:
// a plain View that keeps what it is given, draws the slices simply and reports a tapped slice.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A pie (or, with the hole drawn, a donut) chart. Slices start at the rotation angle and run
 * clockwise in entry order; the legend lists the x-value labels to the right of the pie. A tap on
 * the pie selects the slice at the tapped angle and tells the listener; a tap on the selected
 * slice again, or outside the pie, clears the selection. A drag rotates the pie when rotation is
 * enabled.
 */
public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private Highlight highlighted;

    private CharSequence centerText = "";
    private Typeface centerTextTypeface;
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private String description = "";
    private boolean usePercentValues;
    private final float[] extraOffsets = new float[4];
    /** Kept as given; the stand-in does not fling the pie. */
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private boolean holeColorTransparent;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    /** Share of each slice drawn, 0..1; animateY runs it up to 1. */
    private float phase = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private final int touchSlop;
    private float cx, cy, radius;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the first given value, or clears the selection for null or an empty array. */
    public void highlightValues(Highlight[] highs) {
        // MPAndroidChart keeps the whole array and highlights every entry in it. This stub keeps
        // only the first Highlight and drops the rest.
        highlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    /** Size in sp. */
    public void setCenterTextSize(float sp) {
        centerTextSize = sp;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    /** Values drawn on the slices are their share of the whole, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Space in dp kept free around the chart, left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** When false the hole is painted white; when true the background shows through. */
    public void setHoleColorTransparent(boolean transparent) {
        holeColorTransparent = transparent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Outer radius of the see-through ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Angle in degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Grows the slices from nothing to full size over the given time. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                phase = easing == null ? t : easing.ease(t);
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return value * density;
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private PieDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    /** Works out the pie's centre and radius, leaving room for the legend on the right. */
    private void layoutPie() {
        float left = getPaddingLeft() + dp(extraOffsets[0]);
        float top = getPaddingTop() + dp(extraOffsets[1]);
        float right = getWidth() - getPaddingRight() - dp(extraOffsets[2]);
        float bottom = getHeight() - getPaddingBottom() - dp(extraOffsets[3]);
        right -= legendWidth();
        float shift = dataSet() == null ? 0 : dp(dataSet().getSelectionShift());
        cx = (left + right) / 2;
        cy = (top + bottom) / 2;
        radius = Math.max(0, Math.min(right - left, bottom - top) / 2 - shift);
    }

    private void legendTextPaint() {
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(sp(11));
        textPaint.setColor(Color.BLACK);
    }

    private float legendWidth() {
        if (data == null || data.getXVals().isEmpty()) {
            return 0;
        }
        legendTextPaint();
        float widest = 0;
        for (String label : data.getXVals()) {
            for (String line : String.valueOf(label).split("\n")) {
                widest = Math.max(widest, textPaint.measureText(line));
            }
        }
        return dp(8) + dp(legend.getXEntrySpace()) + widest + dp(8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutPie();
        PieDataSet set = dataSet();
        if (set != null && radius > 0) {
            drawSlices(canvas, set);
            drawHole(canvas);
            drawValues(canvas, set);
            drawLegend(canvas, set);
        }
        if (drawCenterText && centerText.length() > 0 && radius > 0) {
            drawCenterText(canvas);
        }
        if (description.length() > 0) {
            legendTextPaint();
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(4),
                    getHeight() - getPaddingBottom() - dp(4), textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set) {
        float total = set.getYValueSum();
        if (total <= 0) {
            return;
        }
        List<Entry> entries = set.getYVals();
        float start = rotationAngle;
        float ringWidth = radius * (1 - holeRadius / 100f);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = 360f * Math.abs(e.getVal()) / total * phase;
            if (sweep > 0) {
                float space = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0;
                float r = radius;
                float mid = (float) Math.toRadians(start + sweep / 2);
                float offX = 0, offY = 0;
                if (highlighted != null && highlighted.getXIndex() == e.getXIndex()) {
                    float shift = dp(set.getSelectionShift());
                    offX = (float) Math.cos(mid) * shift;
                    offY = (float) Math.sin(mid) * shift;
                }
                paint.setColor(set.getColor(i));
                if (drawHole) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(ringWidth);
                    r = radius - ringWidth / 2;
                } else {
                    paint.setStyle(Paint.Style.FILL);
                }
                oval.set(cx - r + offX, cy - r + offY, cx + r + offX, cy + r + offY);
                canvas.drawArc(oval, start + space / 2, sweep - space, !drawHole, paint);
            }
            start += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawHole(Canvas canvas) {
        if (!drawHole) {
            return;
        }
        float hole = radius * holeRadius / 100f;
        if (!holeColorTransparent) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        float ring = radius * transparentCircleRadius / 100f;
        if (ring > hole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring - hole);
            canvas.drawCircle(cx, cy, (ring + hole) / 2, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(255);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set) {
        float total = set.getYValueSum();
        if (!data.isDrawValuesEnabled() || total <= 0) {
            return;
        }
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(sp(data.getValueTextSize()));
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float at = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.65f;
        float start = rotationAngle;
        for (Entry e : set.getYVals()) {
            float sweep = 360f * Math.abs(e.getVal()) / total;
            if (sweep > 0) {
                float value = usePercentValues ? Math.abs(e.getVal()) / total * 100f : e.getVal();
                // With no formatter set, this stub prints the raw float through String.valueOf,
                // for example "40.0". MPAndroidChart instead falls back to a default value
                // formatter.
                String text = data.getValueFormatter() == null ? String.valueOf(value)
                        : data.getValueFormatter().getFormattedValue(value);
                double mid = Math.toRadians(start + sweep / 2);
                canvas.drawText(text, cx + (float) Math.cos(mid) * at,
                        cy + (float) Math.sin(mid) * at + textPaint.getTextSize() / 3, textPaint);
            }
            start += sweep;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        List<String> labels = data.getXVals();
        if (labels.isEmpty()) {
            return;
        }
        legendTextPaint();
        float lineHeight = textPaint.getFontSpacing();
        float gap = dp(4) + dp(legend.getYEntrySpace());
        float height = -gap;
        for (String label : labels) {
            height += String.valueOf(label).split("\n").length * lineHeight + gap;
        }
        float x = getWidth() - getPaddingRight() - dp(extraOffsets[2]) - legendWidth() + dp(8);
        float y = cy - height / 2 + dp(legend.getYOffset());
        float box = dp(8);
        for (int i = 0; i < labels.size(); i++) {
            String[] lines = String.valueOf(labels.get(i)).split("\n");
            paint.setColor(set.getColor(i));
            canvas.drawRect(x - box, y + (lineHeight - box) / 2, x, y + (lineHeight + box) / 2, paint);
            for (String line : lines) {
                y += lineHeight;
                canvas.drawText(line, x + dp(legend.getXEntrySpace()), y - textPaint.descent(), textPaint);
            }
            y += gap;
        }
    }

    private void drawCenterText(Canvas canvas) {
        textPaint.setTypeface(centerTextTypeface == null ? Typeface.DEFAULT : centerTextTypeface);
        textPaint.setTextSize(sp(centerTextSize));
        textPaint.setColor(Color.BLACK);
        float inner = drawHole ? radius * holeRadius / 100f : radius;
        int width = (int) Math.max(1, inner * 2 * 0.85f);
        StaticLayout layout = new StaticLayout(centerText, textPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /** The angle of a point round the centre, clockwise from 3 o'clock, 0..360. */
    private float angleOf(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        return (angle + 360f) % 360f;
    }

    /** The index of the entry under a point inside the pie, or -1. */
    private int entryIndexAt(float x, float y) {
        PieDataSet set = dataSet();
        if (set == null || set.getYValueSum() <= 0) {
            return -1;
        }
        float shift = dp(set.getSelectionShift());
        if (Math.hypot(x - cx, y - cy) > radius + shift) {
            return -1;
        }
        float angle = ((angleOf(x, y) - rotationAngle) % 360f + 360f) % 360f;
        float total = set.getYValueSum();
        float end = 0;
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            end += 360f * Math.abs(entries.get(i).getVal()) / total;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = x;
            downY = lastY = y;
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                dragging = true;
            }
            if (dragging && rotationEnabled) {
                layoutPie();
                rotationAngle = (rotationAngle + angleOf(x, y) - angleOf(lastX, lastY) + 360f) % 360f;
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        case MotionEvent.ACTION_UP:
            if (!dragging) {
                performClick();
                tap(x, y);
            }
            return true;
        default:
            return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        if (!highlightPerTapEnabled || data == null) {
            return;
        }
        layoutPie();
        int index = entryIndexAt(x, y);
        Entry entry = index < 0 ? null : dataSet().getYVals().get(index);
        if (entry == null || (highlighted != null && highlighted.getXIndex() == entry.getXIndex())) {
            if (highlighted != null) {
                highlighted = null;
                invalidate();
                if (listener != null) {
                    listener.onNothingSelected();
                }
            }
            return;
        }
        highlighted = new Highlight(entry.getXIndex(), 0);
        invalidate();
        if (listener != null) {
            listener.onValueSelected(entry, 0, highlighted);
        }
    }
}
