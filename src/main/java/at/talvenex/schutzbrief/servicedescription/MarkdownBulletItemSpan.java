/*
 * Draws a filled bullet before the first line of a list paragraph and indents only that line;
 * wrapped lines get no margin.
 */
package at.talvenex.schutzbrief.servicedescription;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class MarkdownBulletItemSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
    private final int bulletRadius;
    private final int margin;
    private final int bulletOffset;

    /**
     * Values are pixels: level 0 gives bulletOffset 10 and margin 2*5+10+30 = 50, while level 1
     * gives 40 and 80.
     */
    public MarkdownBulletItemSpan(int level) {
        bulletRadius = 5;
        bulletOffset = 10 + level * 30;
        margin = 2 * bulletRadius + bulletOffset + 30;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
            CharSequence text, int start, int end, boolean first, Layout layout) {
        if (first) {
            Paint.Style st = p.getStyle();
            p.setStyle(Paint.Style.FILL);
            // dir mirrors the offset for right-to-left text; restoring the style keeps the text
            // fill unchanged.
            c.drawCircle(x + bulletOffset * dir, (top + bottom) / 2f, bulletRadius, p);
            p.setStyle(st);
        }
    }

    @Override
    public int getLeadingMarginLineCount() {
        return 1;
    }
}
