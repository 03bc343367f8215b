package com.prisario.music.model.lrc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsed .lrc lyrics: the timed lines sorted by time. A line may carry several [mm:ss.xx] tags;
 * lines without a time tag ([ti:], [ar:], ...) are skipped.
 */
public final class LrcDocument {
	/**
	 * Groups are minutes, seconds and an optional fraction after '.' or ':'; [01:02.50] is 62500
	 * ms.
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	public static final class Line implements Comparable<Line> {
		public final long time;
		public final String text;

		Line(long time, String text) {
			this.time = time;
			this.text = text;
		}

		@Override
		public int compareTo(Line other) {
			return Long.compare(time, other.time);
		}
	}

	private final List<Line> lines = new ArrayList<Line>();

	public List<Line> getLines() {
		return lines;
	}

	/**
	 * Returns null when the file cannot be read or holds no timed line.
	 */
	public static LrcDocument parse(File file) {
		// Files are always read as UTF-8.
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return parse(reader);
		} catch (IOException e) {
			return null;
		}
	}

	public static LrcDocument parse(String text) {
		try {
			return parse(new StringReader(text));
		} catch (IOException e) {
			return null;
		}
	}

	private static LrcDocument parse(Reader source) throws IOException {
		LrcDocument document = new LrcDocument();
		BufferedReader reader = new BufferedReader(source);
		String line;
		while ((line = reader.readLine()) != null) {
			Matcher matcher = TIME_TAG.matcher(line);
			List<Long> times = new ArrayList<Long>();
			// [00:01]a[00:02]b yields one line at 1000 ms with text "a[00:02]b", because the
			// second tag does not follow the first.
			int end = 0;
			// The tags must follow each other at the start of the line; the rest is the text.
			while (matcher.find() && matcher.start() == end) {
				// [01:02] gives 60000 + 2000 = 62000 ms.
				long time = Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000;
				String fraction = matcher.group(3);
				// Digits past the third are dropped: .1234 is 123 ms.
				if (fraction != null) {
					// ".5" is 500 ms, ".50" 500 ms, ".500" 500 ms.
					time += Long.parseLong((fraction + "00").substring(0, 3));
				}
				times.add(time);
				end = matcher.end();
			}
			// A tag with no text, such as [00:05], still adds an empty line.
			String text = line.substring(end).trim();
			for (long time : times) {
				// Each tag gets its own line with the same text.
				document.lines.add(new Line(time, text));
			}
		}
		if (document.lines.isEmpty()) {
			return null;
		}
		// The sort is stable, so lines with equal times keep their file order.
		Collections.sort(document.lines);
		return document;
	}
}
