package com.prisario.music.model.lrc;

import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of an LrcDocument as LrcView draws them: each line wrapped to the view width, the
 * wrapped parts joined with "\n".
 */
final class LrcLines {
	private final List<LrcDocument.Line> lines = new ArrayList<LrcDocument.Line>();
	/**
	 * Same indexes as lines; holds the wrapped text that is drawn.
	 */
	private final List<String> texts = new ArrayList<String>();
	boolean measured;

	void setLrc(LrcDocument document) {
		lines.clear();
		texts.clear();
		// A new document must be wrapped again before it is drawn.
		measured = false;
		if (document != null) {
			lines.addAll(document.getLines());
			for (LrcDocument.Line line : lines) {
				texts.add(line.text);
			}
		}
	}

	boolean isEmpty() {
		return lines.isEmpty();
	}

	int size() {
		return lines.size();
	}

	String getLine(int index) {
		return texts.get(index);
	}

	/**
	 * Index of the last line that starts at or before time; 0 before the first line, -1 when empty.
	 */
	int getIndexByTime(long time) {
		if (lines.isEmpty()) {
			return -1;
		}
		int index = 0;
		for (int i = 0; i < lines.size(); i++) {
			// Relies on the lines being sorted by time; with times 0, 5000, 9000 and time 6000 the
			// result is 1.
			if (lines.get(i).time <= time) {
				index = i;
			} else {
				break;
			}
		}
		return index;
	}

	/**
	 * Wraps every line to width; with no width yet the lines stay as they are and measured stays
	 * false, so the next draw tries again.
	 */
	void measure(TextPaint paint, int width) {
		if (width <= 0) {
			return;
		}
		for (int i = 0; i < lines.size(); i++) {
			// Always wraps from the original text, so re-measuring at a new width does not re-wrap
			// already wrapped text.
			String text = lines.get(i).text;
			StringBuilder wrapped = new StringBuilder();
			int start = 0;
			while (start < text.length()) {
				// At least one character per row, so a glyph wider than the view cannot stall the
				// loop.
				int count = Math.max(1, paint.breakText(text, start, text.length(), true, width, null));
				if (wrapped.length() > 0) {
					wrapped.append('\n');
				}
				wrapped.append(text, start, start + count);
				start += count;
			}
			texts.set(i, wrapped.toString());
		}
		measured = true;
	}
}
