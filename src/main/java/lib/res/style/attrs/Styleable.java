package lib.res.style.attrs;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Attribute arrays for obtainStyledAttributes; each must be sorted by attribute id, which the
 * declaration order in res/values/attrs.xml gives.
 */
public final class Styleable {

    /**
     * LrcView: 0 normalTextSize, 1 highlightTextSize, 2 normalTextColor, 3 highlightTextColor,
     * 4 lineSpacing, 5 lineCount, 6 simpleEmpty.
     */
    public static final int[] LRC_VIEW = {
            R.attr.normalTextSize, R.attr.highlightTextSize, R.attr.normalTextColor, R.attr.highlightTextColor,
            R.attr.lineSpacing, R.attr.lineCount, R.attr.simpleEmpty};

    private Styleable() {
    }
}
