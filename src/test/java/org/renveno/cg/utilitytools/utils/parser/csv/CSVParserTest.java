/*
 * Checks CSVParser and CSVLine together: content goes into temporary files, is read back through
 * the parser's iterator, and the resulting lines are queried and edited. The tests cover headers,
 * stored comments, multi-value and typed columns, a line preprocessor, column and line limits, and
 * errors in set-up, cells and headers. They also add, remove and set values on parsed lines.
 * readAll drains an iterator, and map builds the one-entry column maps used for separators and
 * types.
 */
package org.renveno.cg.utilitytools.utils.parser.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.renveno.cg.utilitytools.utils.KeyValue;

public class CSVParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Returns an absolute path, which each parsed line reports back through getFile.
	 */
	private String write(String content) throws IOException {
		File f = tmp.newFile();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f.getAbsolutePath();
	}

	private List<CSVLine> readAll(CSVParser p, String path) throws Exception {
		List<CSVLine> lines = new ArrayList<CSVLine>();
		for (Iterator<CSVLine> it = p.iterator(path); it.hasNext();) {
			lines.add(it.next());
		}
		return lines;
	}

	private static HashMap<Integer, String> map(int col, String value) {
		HashMap<Integer, String> m = new HashMap<Integer, String>();
		m.put(col, value);
		return m;
	}

	@Test
	public void parsesHeaderCommentsMultiValueAndTypedColumns() throws Exception {
		String path = write("# made by hand\n"
				+ "gene\tcount\tterms\tattr\n"
				+ "a\t3\tGO:1; GO:2\tscore = \"0.5\"\n"
				+ "\n"
				+ "# between\n"
				+ "b\t4\tGO:3\tscore=1\n");
		HashMap<Integer, String> types = map(1, "INTEGER");
		types.put(3, "KEYVALUE");
		// The arguments are two -1 limits, the header flag, column 2 split on ';', column 1 as
		// INTEGER and column 3 as KEYVALUE. The other tests show the first number as an expected
		// column count and the second as a line limit.
		CSVParser p = new CSVParser(-1, -1, true, map(2, ";"), types);
		p.setStoreCommentLines(true);
		List<CSVLine> lines = readAll(p, path);

		// Only the header and the two data rows come back; the blank line and the comments are not
		// lines.
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).isHeaderLine());
		CSVLine a = lines.get(1);
		assertFalse(a.isHeaderLine());
		assertEquals(3, a.getValueAsInt("count"));
		// Splitting on ';' trims spaces, so " GO:2" comes back as GO:2.
		assertArrayEquals(new String[] { "GO:1", "GO:2" }, a.getValues("terms"));
		// The cell score = "0.5" is split on '=' with its spaces and quotes trimmed, giving key
		// score and value 0.5.
		assertEquals(new KeyValue("score", "0.5", false), a.getValueAsKeyValueObject("attr"));
		assertEquals(path, a.getFile());
		CSVLine b = lines.get(2);
		// Line numbers count every line of the file from 1, the comments and the blank line
		// included, so b is on the sixth.
		assertEquals(6, b.getLineNumber());
		assertEquals("b", b.getValue("gene"));
		// Both comments are kept in file order, including the one after the first data row.
		assertEquals(Arrays.asList("# made by hand", "# between"), p.getCommentLines());
	}

	@Test
	public void readsWithoutHeadersThroughPreprocessorAndLimits() throws Exception {
		// Empty cells between or after commas are kept as empty strings.
		String path = write("x,,1\ny,2,\nz,3,3\n");
		// Three columns, at most two lines and no header, so the third line z,3,3 is never
		// returned.
		CSVParser p = new CSVParser(3, 2, false);
		p.setLinePreprocessor(new CSVLinePreprocessor() {
			public String preprocessLine(String line) {
				// The preprocessor runs before splitting, so the raw cells come out uppercased.
				return line.toUpperCase();
			}
		});
		List<CSVLine> lines = new ArrayList<CSVLine>();
		for (Iterator<CSVLine> it = p.iterator(path, ","); it.hasNext();) {
			lines.add(it.next());
		}
		assertEquals(2, lines.size());
		assertArrayEquals(new String[] { "X", "", "1" }, lines.get(0).getRawcols());
		assertArrayEquals(new String[] { "Y", "2", "" }, lines.get(1).getRawcols());
		assertFalse(lines.get(0).isHeaderLine());
	}

	@Test
	public void rejectsBadSetUpCellsAndHeaders() throws Exception {
		String path = write("h1\th2\nv1\tnotanumber\n");
		try {
			// An empty delimiter is rejected as soon as the iterator is made, before any line is
			// read.
			new CSVParser().iterator(path, "");
			fail("empty delimiter");
		} catch (InvalidCSVSetUpException expected) {
		}
		try {
			// An unknown type name is likewise rejected when the iterator is made.
			new CSVParser(-1, -1, true, null, map(1, "DATE")).iterator(path);
			fail("unknown type");
		} catch (InvalidCSVSetUpException expected) {
		}
		try {
			// A cell that doesn't parse as the declared DOUBLE fails with ParsingException while
			// lines are read.
			readAll(new CSVParser(-1, -1, true, null, map(1, "DOUBLE")), path);
			fail("bad double cell");
		} catch (ParsingException expected) {
		}
		try {
			// The file has two columns where three are expected.
			readAll(new CSVParser(3, -1, true), path);
			fail("wrong column count");
		} catch (ParsingException expected) {
		}
		// Without types, notanumber is accepted and fails only when read as an int.
		CSVLine l = readAll(new CSVParser(), path).get(1);
		try {
			l.getValue("h3");
			fail("unknown header");
		} catch (InvalidHeaderException expected) {
		}
		try {
			l.getValueAsInt(1);
			fail("not an int");
		} catch (ParsingException expected) {
		}
	}

	@Test
	public void editsParsedLines() throws Exception {
		String path = write("id\tname\tscore\n1\tfoo\t2.5\n2\tbar\t1.5\n");
		List<CSVLine> lines = readAll(new CSVParser(), path);
		CSVLine header = lines.get(0);
		CSVLine first = lines.get(1);
		CSVLine second = lines.get(2);

		// Each addValue returns the index of the new column: 3 after id, name and score.
		assertEquals(3, header.addValue("tags", null));
		// The separator is a regular expression, so | is escaped, and x|y reads back as two
		// values.
		assertEquals(3, first.addValue("tags", "x|y", "STRING", "\\|"));
		assertArrayEquals(new String[] { "x", "y" }, first.getValues("tags"));
		// Each line keeps its own headers, so adding tags to the header line and to first leaves
		// second without it.
		assertFalse(second.hasHeader("tags"));
		first.validateLine();

		// Removal succeeds once; a second call for the same header returns false.
		assertTrue(first.removeValue("name"));
		assertFalse(first.removeValue("name"));
		// getLine rebuilds the text from the remaining cells joined by tabs, and the multi-value
		// cell is written as it was given.
		assertEquals("1\t2.5\tx|y", first.getLine());
		// The tags column moved from 3 to 2 when name was removed, and its separator moved with
		// it.
		assertArrayEquals(new String[] { "x", "y" }, first.getValues(2));
		first.setValue("score", "3");
		assertEquals(3.0, first.getValueAsDouble("score"), 0);
		assertEquals("1;3;x|y", first.merge(";"));
		assertEquals("id;score;tags", first.mergeHeaders(";"));
		// A data line accepts a null header. mergeHeaders shows it as empty, hence the trailing
		// ';'.
		assertEquals(3, first.addValue(null, "z"));
		assertEquals("id;score;tags;", first.mergeHeaders(";"));
		// The header line's cells are its names, including tags added with a null value, so merge
		// gives id,name,score,tags.
		assertEquals("id,name,score,tags", header.merge(","));
		try {
			// On the header line a null header name throws InvalidCSVSetUpException.
			header.addValue(null, "v");
			fail("header line needs a header name");
		} catch (InvalidCSVSetUpException expected) {
		}
		try {
			second.addValue("other", "v", "DATE", null);
			fail("unknown type");
		} catch (InvalidCSVSetUpException expected) {
		}

		// a line built without headers, types or separators takes them from addValue
		CSVLine plain = new CSVLine("a\tb", 1, new String[] { "a", "b" }, "\t");
		// The type name matches regardless of case, so integer is accepted. The new column gets
		// index 2.
		assertEquals(2, plain.addValue("n", "7;8", "integer", ";"));
		assertArrayEquals(new int[] { 7, 8 }, plain.getValuesAsInt("n"));
		plain.validateLine();

		// removing a column moves the types after it, untyped columns included
		HashMap<Integer, String> types = map(0, "INTEGER");
		types.put(1, "DOUBLE");
		CSVLine typed = new CSVLine("1\t2.5\tabc", 1, new String[] { "1", "2.5", "abc" }, null, null, types, "\t");
		// Removing column 0 drops its INTEGER type, so 2.5 is now checked as DOUBLE at index 0 and
		// abc, untyped, at index 1.
		typed.removeValue(0);
		typed.validateLine();
	}
}
