/*
 * Checks FileUtil's CSV helpers against one tab-separated file, written before each test with a
 * comment line, a gene/chr/terms header and three gene rows. The tests read one column by index or
 * by header name, and copy lines whose column holds given tokens. They also load lines into maps
 * keyed by a column or into lists, and split one column into several values per key.
 */
package org.renveno.cg.utilitytools.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.renveno.cg.utilitytools.utils.parser.csv.CSVLine;

public class FileUtilCSVTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File csv;

	@Before
	public void writeFile() throws Exception {
		csv = tmp.newFile("genes.tsv");
		Files.write(csv.toPath(), ("# genes\ngene\tchr\tterms\n"
				+ "g1\tchr1\tT1;T2\ng2\tchr2\tT3\ng3\tchr1\tT1\n").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void readsOneColumn() throws Exception {
		// Column 0 yields only the three gene names, without the comment or the header name.
		assertEquals(Arrays.asList("g1", "g2", "g3"),
				FileUtil.getTokenListFromFileColumn(csv.getPath(), "\t", 0, true));
		// With false, every chr value comes back in file order with duplicates kept. With true the
		// result must equal a set, so chr1 appears once.
		assertEquals(Arrays.asList("chr1", "chr2", "chr1"),
				FileUtil.getTokenListFromHeaderColumn(csv.getPath(), "\t", "chr", false));
		assertEquals(new TreeSet<String>(Arrays.asList("chr1", "chr2")),
				FileUtil.getTokenListFromHeaderColumn(csv.getPath(), "\t", "chr", true));
	}

	@Test
	public void extractsLinesHoldingTokens() throws Exception {
		File out = new File(tmp.getRoot(), "out.tsv");
		// Only rows whose column 1 holds chr1 are copied, and the comment and header lines come
		// before them.
		FileUtil.extractLinesFromCSVFile(csv.getPath(), "chr1", 1, "\t", true, out.getPath());
		assertEquals(Arrays.asList("# genes", "gene\tchr\tterms", "g1\tchr1\tT1;T2", "g3\tchr1\tT1"),
				Files.readAllLines(out.toPath()));
		// A set of tokens matches any of its members in column 0. Writing to out.tsv again
		// replaces its earlier content.
		FileUtil.extractLinesFromCSVFile(csv.getPath(), new TreeSet<String>(Arrays.asList("g2", "g3")), 0, "\t",
				true, out.getPath());
		assertEquals(Arrays.asList("# genes", "gene\tchr\tterms", "g2\tchr2\tT3", "g3\tchr1\tT1"),
				Files.readAllLines(out.toPath()));
	}

	@Test
	public void loadsLinesAsMapsAndLists() throws Exception {
		Map<String, CSVLine> byHeader = FileUtil.loadCSVHeadedFileAsMap(csv, "gene", "\t");
		assertEquals(Arrays.asList("g1", "g2", "g3"), Arrays.asList(byHeader.keySet().toArray()));
		assertEquals("chr2", byHeader.get("g2").getValue("chr"));
		// Keyed by column 1, g1 and g3 both hold chr1 and the later row, g3, is kept, leaving two
		// entries.
		Map<String, CSVLine> byColumn = FileUtil.loadCSVFileAsMap(csv, 1, true, "\t");
		assertEquals("g3", byColumn.get("chr1").getValue(0));
		assertEquals(2, byColumn.size());

		// With true the header line comes first among the CSVLines, making four; false leaves the
		// three data rows.
		List<CSVLine> withHeader = FileUtil.loadLinesFromCSVHeadedFile(csv, "\t", true);
		assertEquals(4, withHeader.size());
		assertTrue(withHeader.get(0).isHeaderLine());
		assertEquals(3, FileUtil.loadLinesFromCSVHeadedFile(csv, "\t", false).size());
		// The first line returned here holds g1, not the header name gene.
		assertEquals("g1", FileUtil.loadLinesFromCSVFile(csv, "\t", true).get(0).getValue(0));
	}

	@Test
	public void mapsKeysToMultipleValues() throws Exception {
		// Column 0 maps to column 2 split on ';', so T1;T2 becomes two values for g1. Each of the
		// three genes is a key.
		HashMap<String, String[]> m = FileUtil.getMultiMappingFromColumnFile(csv.getPath(), 0, 2, ";", true);
		assertEquals(3, m.size());
		assertArrayEquals(new String[] { "T1", "T2" }, m.get("g1"));
		assertArrayEquals(new String[] { "T3" }, m.get("g2"));
	}
}
