/*
 * Checks that CSVFileLineExtractor writes each parsed line to an accepted or a rejected file, as a
 * CSVLineFilter decides, and returns how many were accepted. With comment lines stored, the
 * comment goes to the accepted file. The header line, which the filter refuses, lands in the
 * rejected file.
 */
package org.renveno.cg.utilitytools.utils.parser.csv;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVFileLineExtractorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void splitsLinesIntoAcceptedAndRejected() throws Exception {
		File in = tmp.newFile("in.tsv");
		Files.write(in.toPath(), "# source\nid\tscore\na\t5\nb\t1\nc\t7\n".getBytes(StandardCharsets.UTF_8));
		File accepted = new File(tmp.getRoot(), "accepted.tsv");
		File rejected = new File(tmp.getRoot(), "rejected.tsv");
		CSVParser parser = new CSVParser();
		parser.setStoreCommentLines(true);

		int n = new CSVFileLineExtractor(parser).extract(in, accepted, rejected, new CSVLineFilter() {
			public boolean acceptLine(CSVLine l) {
				try {
					// The header line is refused before its score cell is read as a number.
					// acceptLine can't pass InvalidHeaderException on, so it is rethrown wrapped.
					return !l.isHeaderLine() && l.getValueAsInt("score") > 2;
				} catch (InvalidHeaderException e) {
					throw new RuntimeException(e);
				}
			}
		});

		// Two rows score above 2, a with 5 and c with 7. Row b with 1 and the header go to the
		// rejected file, and the comment is not counted.
		assertEquals(2, n);
		assertEquals(Arrays.asList("# source", "a\t5", "c\t7"), Files.readAllLines(accepted.toPath()));
		assertEquals(Arrays.asList("id\tscore", "b\t1"), Files.readAllLines(rejected.toPath()));
	}
}
