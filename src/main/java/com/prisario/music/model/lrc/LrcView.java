/*
 * A TextView that draws scrolling lyrics. When lines are present, it paints the current line
 * centred in the highlight paint and the earlier and later lines above and below it in the normal
 * paint, fading step by step. With no lines it falls back to plain TextView drawing of a loading
 * text or an empty hint. updateProgress maps playback time to a line index through LrcLines and
 * triggers a redraw, while setLyric and clearLyric swap the document and reset state. Under a
 * wrap-content height the view sizes itself to totalHeight, derived from the highlight size, line
 * count and spacing.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lb.library.DensityUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public class LrcView extends TextView {
    protected TextPaint normalPaint, highlightPaint;
    protected CharSequence emptyText;
    protected int lineCount = 3;
    protected float normalTextSize, highlightTextSize, lineSpacing;
    /**
     * Used both by onMeasure and by callers through getTotalHeight.
     */
    protected int totalHeight;
    /**
     * Captured in onSizeChanged; onDraw positions the surrounding lines with these, but the
     * current line with getWidth and getHeight.
     */
    protected int viewWidth, viewHeight;

    protected LrcLines lyricLines;

    /**
     * Index into lyricLines of the highlighted line; only updateProgress and setLyric change it.
     */
    protected int currentIndex = 0;

    /**
     * True from clearLyric until setLyric, and it decides whether the fallback text is loadingText
     * or emptyText.
     */
    protected boolean loading = false;
    private boolean useSimpleEmpty;

    protected CharSequence loadingText;
    private boolean showSystemText = true;

    public LrcView(Context context) {
        super(context);
        initAttrs(null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        int normalTextColor = Color.WHITE;
        int highlightTextColor = Color.rgb(249, 239, 124);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LrcView);
            // The defaults here are raw pixels, not sp or dp.
            normalTextSize = a.getDimension(R.styleable.LrcView_normalTextSize, 20);
            highlightTextSize = a.getDimension(R.styleable.LrcView_highlightTextSize, 30);
            lineCount = a.getInteger(R.styleable.LrcView_lineCount, 5);
            useSimpleEmpty = a.getBoolean(R.styleable.LrcView_simpleEmpty, false);
            lineSpacing = a.getDimension(R.styleable.LrcView_lineSpacing, 10);
            normalTextColor = a.getColor(R.styleable.LrcView_normalTextColor, Color.WHITE);
            highlightTextColor = a.getColor(R.styleable.LrcView_highlightTextColor, Color.rgb(249, 239, 124));
            a.recycle();
        } else {
            normalTextSize = DensityUtil.sp2px(getContext(), 18);
            highlightTextSize = DensityUtil.sp2px(getContext(), 20);
            lineCount = 4;
            lineSpacing = DensityUtil.dp2px(getContext(), 6);
        }
        // E.g. with attributes at their defaults: 30 * 5 + 10 * (5 + 1) = 210 px; spacing counts
        // once more than lines, above and below each.
        totalHeight = (int) (highlightTextSize * lineCount + lineSpacing * (lineCount + 1));
        normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        normalPaint.setTextSize(normalTextSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(normalTextColor);
        normalPaint.setTypeface(Typeface.DEFAULT);

        highlightPaint.setTextSize(highlightTextSize);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(highlightTextColor);
        highlightPaint.setTypeface(Typeface.DEFAULT);

        lyricLines = new LrcLines();
        // The sizes are already pixels, so the plain TextView fallback uses the same size and
        // colour as normal lines.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        setTextColor(normalTextColor);
        setGravity(Gravity.CENTER);

        loadingText = getResources().getString(R.string.get_lrc_from_net);
        if (useSimpleEmpty) {
            emptyText = getNoLrcText(getContext());
        } else {
            emptyText = getNoLrcHintWithIcon(getContext());
        }
    }

    public static final CharSequence getNoLrcText(Context context) {
        String hint = context.getResources().getString(R.string.no_lrc_1);
        return hint;
    }

    /**
     * The 30 dp square icon replaces exactly the two characters of the first "%s", so the resource
     * string must contain it.
     */
    public static final CharSequence getNoLrcHintWithIcon(Context context) {
        String hint = context.getResources().getString(R.string.no_lrc_2);
        SpannableString spannableString = new SpannableString(hint);
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.music_play_search);
        int width = DensityUtil.dp2px(context, 30);
        // An ImageSpan draws its drawable at its bounds, so they must be set before it is used.
        drawable.setBounds(0, 0, width, width);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // the "%s" placeholder is replaced by the search icon
        int index = hint.indexOf("%s");
        spannableString.setSpan(imageSpan, index, index + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final void clearLyric() {
        // With no lines onDraw falls back to TextView drawing, which now shows loadingText;
        // postInvalidate also works off the UI thread.
        loading = true;
        lyricLines.setLrc((LrcDocument) null);
        setText(loadingText);
        postInvalidate();
    }

    public final void setCurrentLineColor(int color) {
        highlightPaint.setColor(color);
        postInvalidate();
    }

    public final synchronized void updateProgress(long progress) {
        // -1 means no line matches this time, and the previous highlight is kept.
        int index = lyricLines.getIndexByTime(progress);
        if (index != -1) {
            currentIndex = index;
            postInvalidate();
        }
    }

    public final void setLyric(LrcDocument lyricFile) {
        loading = false;
        lyricLines.setLrc(lyricFile);
        // The new lyric may have fewer lines than the index reached in the previous one.
        currentIndex = 0;
        // Seen only if the new document has no lines, since onDraw skips TextView drawing whenever
        // lines exist.
        setText(emptyText);
        postInvalidate();
    }

    public final void setEmptyText(CharSequence text) {
        this.emptyText = text;
        // While loading, loadingText stays on screen; the new empty text is shown after setLyric
        // or switchToText.
        if (!loading) setText(text);
    }

    public final void switchToText() {
        showSystemText = true;
        setText(loading ? loadingText : emptyText);
    }

    /**
     * Turns a row centre y into a baseline: y - descent + (bottom - top) / 2, e.g. descent 5, top
     * -25, bottom 7 and y 100 give 111.
     */
    private static float centerBaseline(Paint p, float y) {
        Paint.FontMetrics metrics = p.getFontMetrics();
        float baseline = y - metrics.descent;
        baseline += (metrics.bottom - metrics.top) / 2f;
        return baseline;
    }

    public final int getTotalHeight() {
        return totalHeight;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (lyricLines.isEmpty()) {
            if (showSystemText) super.onDraw(c);
            return;
        }
        // Line breaking for the width runs only while the LrcLines measured flag is false, using
        // the highlight paint.
        if (!lyricLines.measured) {
            lyricLines.measure(highlightPaint, viewWidth);
        }

        // One lyric line may hold several rows separated by "\n", each drawn on its own row.
        String[] contents = lyricLines.getLine(currentIndex).split("\n");
        float height;
        TextPaint currentPaint = highlightPaint;
        if (contents != null && contents.length != 0) {
            // Block height is rows * size + gaps, e.g. 2 rows of 30 px with spacing 10 give 70; in
            // a 210 px view the row centres land at 85 and 125.
            height = contents.length * currentPaint.getTextSize() + (contents.length - 1) * lineSpacing;
            float l = (getHeight() - height) / 2F;
            l = l + currentPaint.getTextSize() / 2F;
            for (String s : contents) {
                c.drawText(s, getWidth() / 2, centerBaseline(currentPaint, l), currentPaint);
                l += currentPaint.getTextSize() + lineSpacing;
            }
        } else height = 0;

        int centerX = viewWidth / 2;
        float fontHeight = normalTextSize + lineSpacing;
        // previous lines, drawn upwards and fading out
        float top = (viewHeight - height) / 2F - lineSpacing - normalTextSize / 2F;
        int alpha = 255;
        // The normal paint's alpha is set before every draw below, so a value left over from the
        // previous frame never shows.
        currentPaint = normalPaint;
        for (int i = currentIndex - 1; i >= 0; i--) {
            contents = lyricLines.getLine(i).split("\n");
            for (int j = 0; j < contents.length; j++) {
                float v = top;
                // Rows are drawn while their centre stays more than half a text height below the
                // top edge; after that top stops moving and the rest draw nothing. Each drawn row
                // loses 20 alpha (235, 215, ...) until it drops to 0.
                if (v > normalTextSize / 2F) {
                    alpha = alpha < 20 ? 0 : alpha - 20;
                    currentPaint.setAlpha(alpha);
                    c.drawText(contents[j], centerX, centerBaseline(currentPaint, v), currentPaint);
                    top -= fontHeight;
                }
            }
        }
        // following lines, drawn downwards and fading out
        alpha = 255;
        // Centre of the row just below the block, e.g. (70 + 210) / 2 + 10 + 10 = 160.
        top = (height + viewHeight) / 2F + lineSpacing + normalTextSize / 2F;
        for (int i = currentIndex + 1; i < lyricLines.size(); i++) {
            contents = lyricLines.getLine(i).split("\n");
            for (int j = 0; j < contents.length; j++) {
                float v = top;
                if (v < viewHeight - normalTextSize / 2F) {
                    alpha = alpha < 20 ? 0 : alpha - 20;
                    currentPaint.setAlpha(alpha);
                    c.drawText(contents[j], centerX, centerBaseline(currentPaint, v), currentPaint);
                    top += fontHeight;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST (wrap_content) the height becomes exactly totalHeight, even past the
        // parent's limit; EXACTLY and UNSPECIFIED pass through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        super.onSizeChanged(w, h, oldw, oldh);
    }


}
