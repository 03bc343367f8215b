/*
 * Plain JUnit tests for LrcDocument.parse and LrcLines index lookups. lines flattens parsed lines
 * into time=text; pairs so that one string comparison checks order, times and text together.
 */
package com.prisario.music.model.lrc;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LrcDocumentTest {

    private static String lines(LrcDocument document) {
        StringBuilder text = new StringBuilder();
        for (LrcDocument.Line line : document.getLines()) {
            text.append(line.time).append('=').append(line.text).append(';');
        }
        return text.toString();
    }

    @Test
    public void parsesTimedLinesSortedAndSkipsTheRest() {
        LrcDocument document = LrcDocument.parse("[ti:Song]\n[ar:Someone]\n[offset:500]\n"
                + "[00:10.00][01:02.5]Chorus [00:99.00] stays text\n"
                + "[00:03.05]Second\n"
                + "[00:01:50]  First  \n"
                + "no tag\n"
                + "[00:07]\n"
                + "[00:04.123]Third\n");
        // Metadata tags and untagged lines are dropped, and a line with two leading tags gives two
        // entries. A tag later in the text stays text, and text is trimmed. Times parse as
        // follows: [00:01:50] reads as 1500, 03.05 as 3050, one fraction digit as tenths (62500),
        // three as milliseconds, and a bare [00:07] gives empty text at 7000. The offset tag does
        // not shift any time.
        assertEquals("1500=First;3050=Second;4123=Third;7000=;10000=Chorus [00:99.00] stays text;"
                + "62500=Chorus [00:99.00] stays text;", lines(document));

        // parse returns null when no timed line is left, for empty text, and for a file that
        // cannot be read.
        assertNull(LrcDocument.parse("[ti:Only tags]\nplain text\n"));
        assertNull(LrcDocument.parse(""));
        assertNull(LrcDocument.parse(new File("/no/such/dir/song.lrc")));
    }

    @Test
    public void lineIndexForATimeAtTheEdges() {
        LrcLines lines = new LrcLines();
        // An empty LrcLines answers -1 for any time.
        assertEquals(-1, lines.getIndexByTime(1000));
        lines.setLrc(LrcDocument.parse("[00:02.00]b\n[00:01.00]a\n[00:03.00]c\n[00:03.00]c2\n"));
        // Times before the first line map to index 0, and each boundary belongs to the line
        // starting at it. With duplicate times 3000 maps to the last of them, index 3, holding c2.
        assertEquals(0, lines.getIndexByTime(0));
        assertEquals(0, lines.getIndexByTime(1999));
        assertEquals(1, lines.getIndexByTime(2000));
        assertEquals(3, lines.getIndexByTime(3000));
        assertEquals(3, lines.getIndexByTime(Long.MAX_VALUE));
        assertEquals("c2", lines.getLine(3));
        lines.setLrc(null);
        assertEquals(-1, lines.getIndexByTime(1000));
    }
}
