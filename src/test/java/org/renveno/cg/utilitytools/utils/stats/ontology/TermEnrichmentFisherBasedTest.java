/*
 * Before each test, writes small association, description and population files into a temporary
 * folder and builds the Fisher-based enrichment from them. The tests run it on a three-gene
 * sample. They check per-term counts, raw and BH-adjusted p-values, and the written table. They
 * also check that the alternative is passed through and how a sample gene outside the population
 * is counted.
 */
package org.renveno.cg.utilitytools.utils.stats.ontology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Expected p-values are those of R's fisher.test and p.adjust(method='BH') on the same tables.
 */
public class TermEnrichmentFisherBasedTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit builds a new instance per test, so adding to sample in one test does not leak into
	 * another.
	 */
	private TermEnrichmentFisherBased enrichment;
	private TreeSet<String> sample = new TreeSet<String>(Arrays.asList("g1", "g2", "g3"));

	private String write(String name, String content) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	@Before
	public void writeFiles() throws Exception {
		// Terms are split on ";" both with and without a following space ("T1; T2", "T1;T3").
		// Terms: T1 is on g1, g2, g3; T2 on g1, g4, g7; T3 on g3, g5. g11 is associated but absent
		// from the population.
		enrichment = new TermEnrichmentFisherBased(
				write("assoc.tsv", "g1\tT1; T2\ng2\tT1\ng3\tT1;T3\ng4\tT2\ng5\tT3\ng7\tT2\ng11\tT4\n"),
				write("desc.tsv", "T1\tfirst term\nT2\tsecond term\nT3\tthird term\n"),
				write("population.txt", "g1\ng2\ng3\ng4\ng5\ng6\ng7\ng8\ng9\ng10\n"));
	}

	@Test
	public void findsEnrichedTerms() throws Exception {
		File result = new File(tmp.getRoot(), "result.tsv");
		HashMap<String, String[]> res = enrichment.findEnrichedTerms(sample, result.getPath(), "greater", null, 2);

		// T3 has 2 population hits, at most minGeneHits: it is left out
		assertEquals(Arrays.asList("T1", "T2"), new ArrayList<String>(res.keySet()));
		// Fields are description, population hits, population size, sample hits, sample size, then
		// raw p at index 5 and corrected p at 6. T1: all 3 sample genes carry it, so p = 1/C(10,3)
		// = 1/120.
		assertArrayEquals(new String[] { "first term", "3", "10", "3", "3" }, Arrays.copyOf(res.get("T1"), 5));
		assertEquals(1.0 / 120, Double.parseDouble(res.get("T1")[5]), 1e-12);
		// BH over two kept terms: T1 ranks first, 1/120 × 2/1 = 1/60; T2 ranks second, 17/24 × 2/2
		// = 17/24.
		assertEquals(1.0 / 60, Double.parseDouble(res.get("T1")[6]), 1e-12);
		assertArrayEquals(new String[] { "second term", "3", "10", "1", "3" }, Arrays.copyOf(res.get("T2"), 5));
		// T2 has 1 sample hit, g1: P(X≥1) = 1 − C(7,3)/C(10,3) = 1 − 35/120 = 17/24.
		assertEquals(17.0 / 24, Double.parseDouble(res.get("T2")[5]), 1e-12);
		assertEquals(17.0 / 24, Double.parseDouble(res.get("T2")[6]), 1e-12);

		List<String> rows = new ArrayList<String>();
		for (String line : Files.readAllLines(result.toPath())) {
			// Lines starting with # are skipped; the rest must be the header plus one row per
			// term. The rows reuse the exact p-value strings from the map.
			if (!line.startsWith("#")) rows.add(line);
		}
		assertEquals(Arrays.asList(
				"Term\tDescription\tPopulation hits\tPopulation size\tSample hits\tSample size\traw p-value\tcorrected p-value",
				"T1\tfirst term\t3\t10\t3\t3\t" + res.get("T1")[5] + "\t" + res.get("T1")[6],
				"T2\tsecond term\t3\t10\t1\t3\t" + res.get("T2")[5] + "\t" + res.get("T2")[6]), rows);
	}

	@Test
	public void testsWithTheGivenAlternative() throws Exception {
		HashMap<String, String[]> res = enrichment.findEnrichedTerms(sample, null, "less", null, 2);
		assertEquals(1.0, Double.parseDouble(res.get("T1")[5]), 1e-12);
		// Lower tail: T1 with all 3 hits gives P(X≤3) = 1; T2 gives P(X≤1) = (35 + 3×21)/120 =
		// 98/120.
		assertEquals(0.81666666666666643, Double.parseDouble(res.get("T2")[5]), 1e-12);
	}

	@Test
	public void countsSampleGenesMissingFromThePopulation() throws Exception {
		// g11 is not in the population, and its term T4 is carried by no population gene
		sample.add("g11");
		// Sample size becomes 4 and population size 11. T1 then has P(X≥3) = C(3,3)·C(8,1)/C(11,4)
		// = 8/330 = 4/165.
		HashMap<String, String[]> res = enrichment.findEnrichedTerms(sample, null, "greater", null, 2);
		assertEquals(Arrays.asList("T1", "T2"), new ArrayList<String>(res.keySet()));
		assertArrayEquals(new String[] { "first term", "3", "11", "3", "4" }, Arrays.copyOf(res.get("T1"), 5));
		assertEquals(4.0 / 165, Double.parseDouble(res.get("T1")[5]), 1e-12);
	}
}
