/*
 * Draws a five-band equalizer panel: five ColorProgressBar children in a row, short horizontal
 * grid ticks between them at three heights, value and frequency labels, and a polyline through the
 * bar thumbs. onLayout places the bars and computes every grid and label coordinate into arrays
 * that dispatchDraw only reads. Whenever a bar moves, onBarChanged rebuilds the curve and value
 * texts through updateCurve and then forwards the event to the external listener. getPreset and
 * setPreset convert between bar progress in 0..1 and equalizer levels.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.view.ColorProgressBar;
import com.prisario.music.view.OnBarChangeListener;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * 均衡器的效果图
 */
public class EqualizerEffectView extends ViewGroup implements OnBarChangeListener {
    private final int bandCount = 5; // 波段数
    private ColorProgressBar[] bars = new ColorProgressBar[bandCount];
    private final String[] bandValueTexts = new String[bandCount];
    private final String[] bandFreqLabels = new String[] { "60Hz", "230Hz", "910Hz", "1.4KHz", "3.6KHz" };
    private OnBarChangeListener listener;

    private int textColor = 0xff99989b;
    private int curveColor = 0xff4c4b50;
    private int gridColor = 0x1c5b5a5e;

    private Paint textPaint;
    private Paint gridPaint;
    private Paint curvePaint;

    /**
     * Holds 3 rows of 6 segments with 4 floats each (x0, y0, x1, y1), the layout Canvas.drawLines
     * expects; row j starts at index j*24 and segment i at i*4 within it.
     */
    private float[] gridLines = new float[6 * 3 * 4];
    /**
     * Baselines: indexes 0-2 for the 15/0/-15 scale beside the three grid rows, 3 for the value
     * row at the top and 4 for the frequency row at the bottom.
     */
    private float[] labelY = new float[5];
    /**
     * One x centre per bar, plus a last slot for the scale column in the left margin.
     */
    private float[] labelX = new float[bandFreqLabels.length + 1];

    private final Path curvePath = new Path();

    public EqualizerEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 12));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.5f));

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(curveColor);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 3));

        initBars(context); // 初始化波段条
    }

    /**
     * 初始化波段条
     */
    private void initBars(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < bandCount; i++) {
            bars[i] = (ColorProgressBar) inflater.inflate(R.layout.equalizer_single_bar, null);
            // The tag is the band index, so a listener that receives the bar in onBarChanged can
            // tell which band moved.
            bars[i].setTag(Integer.valueOf(i));
            bandValueTexts[i] = "0";
            bars[i].setOnBarChangeListener(this);
            addView(bars[i]);
        }
    }

    /**
     * 获取预设
     */
    public final EqualizerPreset getPreset() {
        EqualizerPreset preset = new EqualizerPreset();
        // Each band level comes from the controller's progress-to-level mapping; no name is
        // assigned to the new preset here.
        preset.band1 = EqualizerController.getInstance().progressToLevel(bars[0].getProgress());
        preset.band2 = EqualizerController.getInstance().progressToLevel(bars[1].getProgress());
        preset.band3 = EqualizerController.getInstance().progressToLevel(bars[2].getProgress());
        preset.band4 = EqualizerController.getInstance().progressToLevel(bars[3].getProgress());
        preset.band5 = EqualizerController.getInstance().progressToLevel(bars[4].getProgress());
        return preset;
    }

    /**
     * 应用预设
     */
    public final void setPreset(EqualizerPreset preset, float range) {
        // Maps a level in -range..range linearly to progress 0..1; for range 1500, a level of 750
        // gives (750+1500)/3000 = 0.75 and a level of 0 gives the centre, 0.5.
        bars[0].setProgress((preset.band1 + range) / (2 * range));
        bars[1].setProgress((preset.band2 + range) / (2 * range));
        bars[2].setProgress((preset.band3 + range) / (2 * range));
        bars[3].setProgress((preset.band4 + range) / (2 * range));
        bars[4].setProgress((preset.band5 + range) / (2 * range));
    }

    @Override
    public final void onBarChanged(ColorProgressBar bar, boolean byUser, float ratio) {
        // The curve is rebuilt before the event is forwarded, so the listener sees the view
        // already updated; before the first layout the size is 0 and updateCurve does nothing.
        int w = getWidth();
        int h = getHeight();
        updateCurve(w, h); // 更新绘图坐标
        if (listener != null) {
            listener.onBarChanged(bar, byUser, ratio);
        }
    }

    public final void setListener(OnBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 画坐标刻度
        canvas.drawLines(gridLines, gridPaint);

        // 画坐标文字
        for (int i = 0; i < bandFreqLabels.length; i++) {
            // bandValueTexts is rebuilt by updateCurve; until the first layout with a nonzero size
            // it holds the "0" set in initBars.
            canvas.drawText(bandValueTexts[i], labelX[i], labelY[3], textPaint);
            canvas.drawText(bandFreqLabels[i], labelX[i], labelY[4], textPaint);
        }

        // 画图坐标文字
        canvas.drawText("15", labelX[labelX.length - 1], labelY[0], textPaint);
        canvas.drawText("0", labelX[labelX.length - 1], labelY[1], textPaint);
        canvas.drawText("-15", labelX[labelX.length - 1], labelY[2], textPaint);

        // 画曲线
        canvas.drawPath(curvePath, curvePaint);

        // Children are drawn last, so the bars paint over the grid, labels and curve.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0; 
        int paddingBottom = 0;
        int barWidth = DensityUtil.dp2px(getContext(), 30);
        // The five bars share the width with six equal gaps, one at each end; for a width of 1080
        // and a barWidth of 90 this gives (1080-450)/6 = 105.
        int barSpace = (width + paddingLeft + paddingRight - barWidth * 5) / 6;
        // A text row plus 20dp is reserved above and below the bars for the value and frequency
        // labels.
        int textHeight = DisplayUtil.getTextHeight(textPaint) + DensityUtil.dp2px(getContext(), 20);
        int tt = paddingTop + textHeight;
        int bb = height - paddingBottom - textHeight;
        for (int i = 0; i < 5; i++) {
            // With the numbers above, bar i starts at 105*(i+1)+90*i, so bar 0 spans 105..195 and
            // bar 1 spans 300..390.
            int ll = paddingLeft + barSpace * (i + 1) + barWidth * i;
            bars[i].layout(ll, tt, ll + barWidth, bb);
            labelX[i] = ll + barWidth / 2f;
        }

        // cy insets the top grid row from the bar top by half the bar's width minus its horizontal
        // padding, and cl is the step between rows. The three rows therefore fall at that inset
        // from the top, at the bar middle, and at the same inset from the bottom.
        float cy = tt + (barWidth - bars[0].getPaddingLeft() - bars[0].getPaddingRight()) / 2;
        float cl = (bb - tt) / 2f;
        cl = cl - (barWidth - bars[0].getPaddingLeft() - bars[0].getPaddingRight()) / 2;
        // dl is a quarter gap and sets the length of the two end ticks; barSpace/4 is integer
        // division done before the conversion to float.
        float dl = barSpace / 4;
        float sl = barSpace;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                gridLines[i * 4 + j * 24 + 1] = cy + j * cl;
                gridLines[i * 4 + j * 24 + 3] = gridLines[i * 4 + j * 24 + 1];
                // Segment 0 is a short tick that ends at the first bar's left side, and segment 5
                // mirrors it, starting where the last bar ends. Segments 1-4 fill the gap between
                // bar i-1 and bar i exactly, because bar i-1 ends at (barWidth+barSpace)*i.
                if (i == 0) {
                    gridLines[i * 4 + j * 24 + 0] = sl - dl;
                    gridLines[i * 4 + j * 24 + 2] = gridLines[i * 4 + j * 24 + 0] + dl;
                } else if (i == 5) {
                    gridLines[i * 4 + j * 24 + 2] = width - (sl - dl);
                    gridLines[i * 4 + j * 24 + 0] = gridLines[i * 4 + j * 24 + 2] - dl;
                } else {
                    gridLines[i * 4 + j * 24 + 0] = (barWidth + barSpace) * i;
                    gridLines[i * 4 + j * 24 + 2] = gridLines[i * 4 + j * 24 + 0] + sl;
                }
            }
        }

        // Each scale label sits one text height below its grid row.
        labelY[0] = cy + DisplayUtil.getTextHeight(textPaint);
        labelY[1] = labelY[0] + cl;
        labelY[2] = labelY[0] + 2 * cl;
        labelY[3] = DisplayUtil.getTextBaseline(textPaint, textHeight / 2);
        labelY[4] = DisplayUtil.getTextBaseline(textPaint, height - textHeight / 2);

        // The scale column is centred in the left margin before the first bar.
        labelX[labelX.length - 1] = sl / 2f;

        // Layout moves the bars, so the curve is rebuilt here as well.
        updateCurve(width, height); // 更新绘图坐标
    }

    private void updateCurve(final int width, final int height) {
        // Bar callbacks can arrive before the view has a size, when the bar positions mean nothing
        // yet.
        if (width <= 0 || height <= 0) {
            return;
        }
        curvePath.reset();
        // The curve starts at the left edge, level with the first thumb. It passes through each
        // bar's horizontal centre at that bar's thumb height and ends at the right edge, level
        // with the last thumb.
        curvePath.moveTo(0, bars[0].getThumbCenterY());
        for (int i = 0; i < bandCount; i++) {
            // The displayed value is the band level divided by 100 and turned into a string by
            // appending it to an empty one.
            bandValueTexts[i] = EqualizerController.getInstance().progressToLevel(bars[i].getProgress()) / 100 + "";
            curvePath.lineTo((bars[i].getLeft() + bars[i].getRight()) / 2, bars[i].getThumbCenterY());
        }
        curvePath.lineTo(width, bars[bars.length - 1].getThumbCenterY());
        // postInvalidate queues a redraw without requiring the call to come from the UI thread.
        postInvalidate();
    }

}
