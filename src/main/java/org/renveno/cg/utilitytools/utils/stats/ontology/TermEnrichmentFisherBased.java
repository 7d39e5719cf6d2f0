package org.renveno.cg.utilitytools.utils.stats.ontology;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.ExceptionUtil;
import org.renveno.cg.utilitytools.utils.FileUtil;
import org.renveno.cg.utilitytools.utils.StringUtil;
import org.renveno.cg.utilitytools.utils.parser.csv.ParsingException;
import org.renveno.cg.utilitytools.utils.stats.connect.RTransaction;
import org.renveno.cg.utilitytools.utils.stats.impl.FisherTest;
import org.renveno.cg.utilitytools.utils.stats.impl.FisherTestResult;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

/**
 * Runs one Fisher test per term over an Rserve connection and adjusts the p-values with
 * Benjamini-Hochberg.
 */
public class TermEnrichmentFisherBased {
	
	private static Logger log = Logger.getLogger(TermEnrichmentFisherBased.class);

	// all available alternatives
	public static final String ALTERNATIVE_GREATER = "greater";
    public static final String ALTERNATIVE_LESS = "less";
    public static final String ALTERNATIVE_TWO_SIDED = "two.sided";
	
	private static TreeSet<String> valid_alternatives = new TreeSet<String>();
		static{
			valid_alternatives.add(ALTERNATIVE_GREATER);
			valid_alternatives.add(ALTERNATIVE_LESS);
			valid_alternatives.add(ALTERNATIVE_TWO_SIDED);
		}
	
	protected String associationFilePath = null;
	protected String descriptionFilePath = null;
	protected String populationFilePath = null;
		
	protected double cutoff = 1.0;
	
	// ignores terms with at most minGeneHits hits in the population
	protected int minGeneHits = 1; 

	
	public TermEnrichmentFisherBased(String associationFilePath,String descriptionFilePath,String populationFilePath){
		this.associationFilePath = associationFilePath;
		this.descriptionFilePath = descriptionFilePath;
		this.populationFilePath = populationFilePath;
	}

	
	public void findEnrichedTerms(String sampleFilePath,String resultFilePath,String testAlternative,Double cutoff,Integer minGeneHits) throws IOException{
		assert valid_alternatives.contains(testAlternative);
		
		// Loading into a TreeSet drops duplicate sample ids, so a repeated id counts once in the
		// sample size.
		TreeSet<String> objectIds = new TreeSet<String>(FileUtil.getTokenListFromSingleColumnFile(sampleFilePath));
		this.findEnrichedTerms(objectIds,resultFilePath,testAlternative,cutoff,minGeneHits);
	}
	
	public void findEnrichedTerms(String sampleFilePath,String resultFilePath) throws IOException{
		this.findEnrichedTerms(sampleFilePath,resultFilePath,ALTERNATIVE_GREATER,null,null);
	}
	
	
	/*
	 * Executes a term enrichment analysis of a sample of gene ids against
	 * a given population and a given association file (gene -> list of term ids).
	 * 
	 * For each term a Fisher test is executed in R, the p-values are corrected
	 * for multiple testing (Benjamini-Hochberg).
	 * 
	 * @param sampleIds
	 * @param resultFilePath
	 * @param testAlternative 
	 * @param cutoff
	 * @param minGeneHits
	 * @throws IOException
	 */

	public HashMap<String, String[]> findEnrichedTerms(Set<String> sampleIds,String resultFilePath,String testAlternative,Double cutoff,Integer minGeneHits) throws IOException{
		assert valid_alternatives.contains(testAlternative);

		// A passed cutoff or minGeneHits is stored in the field, so it stays in effect for later
		// calls that pass null.
		this.cutoff = cutoff != null ? cutoff : this.cutoff;
		assert this.cutoff >= 0 && this.cutoff <=1;
		
		this.minGeneHits = minGeneHits != null ? minGeneHits : this.minGeneHits;
		assert this.minGeneHits > 0;
		
		RConnection conn = null;
		try{
			// read in association map (gene -> list of terms) and split the term lists into sets
			HashMap<String,String> associations = FileUtil.getMapFromTwoColumnFile(this.associationFilePath, false);
			
			HashMap<String,Set<String>> geneToTerms = new HashMap<String,Set<String>>(associations.size());
			for (Iterator<String> geneIterator = associations.keySet().iterator(); geneIterator.hasNext();) {
				String gene = geneIterator.next();
				String[] termIds = associations.get(gene).split(";");
				StringUtil.spaceTrimArray(termIds);
				// The TreeSet collapses repeated term ids, so a gene adds at most one to any term
				// count.
				geneToTerms.put(gene, new TreeSet<String>(Arrays.asList(termIds)));
			}
			
			// read in description of terms
			HashMap<String,String> descriptions = FileUtil.getMapFromTwoColumnFile(this.descriptionFilePath, false);
						
			// read in the population of gene ids to be tested
			TreeSet<String> population = new TreeSet<String>(FileUtil.getTokenListFromSingleColumnFile(this.populationFilePath));
			// the sample is part of the population, so sample genes missing from the file are added
			population.addAll(sampleIds);
			
			// for each term (e.g. GO term) determine how many genes of the sample are annotated with it
			HashMap<String, Integer> annotated_sample_terms = getSampleCounts(sampleIds, geneToTerms);
			
			// for each term (e.g. GO term) determine how many genes of the population are annotated with it
			HashMap<String, Integer> annotated_population_terms = getPopulationCounts(geneToTerms, population,
					annotated_sample_terms);
			
			// sample contained only genes that were not annotated
			if (annotated_sample_terms.size() == 0){
				log.warn("NO TERMS TO BE TESTED IN SAMPLE SET");
				// The caller gets null rather than an empty map, and no result file is written.
				return null;
			}
			
			// execute fisher tests and store results of each term in a hashmap (key term, value hashmap of key-value pairs for result information)
			HashMap<String,HashMap<String,String>> results = new HashMap<String,HashMap<String,String>>();
			
			// run fisher tests in R
			RTransaction rt = new RTransaction();
			conn = rt.getRconnection();
			
			for (Iterator<String> sampleTermIterator = annotated_sample_terms.keySet().iterator(); sampleTermIterator.hasNext();) {
				String term = sampleTermIterator.next();
				results.put(term, new HashMap<String,String>());
				results.get(term).put("Hits_in_population",annotated_population_terms.get(term)+"");
				results.get(term).put("Hits_in_sample",annotated_sample_terms.get(term)+"");
				
				int pos_in_sample = annotated_sample_terms.get(term);
				int neg_in_sample = sampleIds.size()-pos_in_sample;
				int remaining_pos_not_detected_in_sample = annotated_population_terms.get(term) - pos_in_sample;
				// The 2x2 table holds sample genes with the term, sample genes without it,
				// population genes with it outside the sample, and all other population genes.
				// Example: population 100, sample 10, term hits 3 in sample and 8 in population
				// give 3, 7, 5 and 85. The cells add up because every sample gene is also in the
				// population.
				int population_without_sample_and_without_pos =  population.size() - (pos_in_sample + neg_in_sample + remaining_pos_not_detected_in_sample); 
				FisherTest fisherTest = new FisherTest(pos_in_sample,
						neg_in_sample, remaining_pos_not_detected_in_sample,
						population_without_sample_and_without_pos, testAlternative, null);
				FisherTestResult fisherResult = (FisherTestResult)fisherTest.execute("f", conn);
				results.get(term).put("p_value",fisherResult.getPValue()+"");
			}
			
			// do multiple test correction
			ArrayList<Double> all_p_values = new ArrayList<Double>(); // one entry per term
			ArrayList<String> term_under_test = new ArrayList<String>(); // one entry per term (same order as all_p_values)
			
			TreeSet<String> ignored_terms = new TreeSet<String>(); // only for information
			for (Iterator<String> resultTermIterator = results.keySet().iterator(); resultTermIterator.hasNext();) {
				String term = resultTermIterator.next();
				if (Integer.parseInt(results.get(term).get("Hits_in_population")) <= 1){
					ignored_terms.add(term); // terms which occur at most once in the population are not tested
					continue;
				}
				// Since minGeneHits is asserted positive, any term with at most max(1,
				// minGeneHits) population hits is dropped here. Such a term gets no
				// corrected_p_value and is left out of both the result file and the returned map.
				if (Integer.parseInt(results.get(term).get("Hits_in_population")) <= this.minGeneHits){
					ignored_terms.add(term); // terms with at most minGeneHits hits in the population are not tested
					continue;
				}
				
				// The p-value comes back from its String form; Double.toString round-trips, so no
				// precision is lost.
				all_p_values.add(Double.valueOf(results.get(term).get("p_value")));
				term_under_test.add(term);
			}
			double[] pvals = new double[all_p_values.size()];
			int i = 0;
			for (Iterator<Double> pValueIterator = all_p_values.iterator(); pValueIterator.hasNext();) {
				double pValue = pValueIterator.next();
				pvals[i] = pValue;
				i++;
			}
			log.debug(Arrays.toString(pvals));
			
			// compute corrected pvalues
			double[] pcorr = new double[pvals.length];
			// With zero or one p-value the raw values are used as they are; BH on one value
			// returns it unchanged, and an empty array skips the R call.
			if (all_p_values.size() > 1){ // a single p-value is not corrected
 				try {
					conn.assign("pvals", pvals);
				} catch (REngineException e) {
					log.error(ExceptionUtil.getStackTrace(e));
					throw new RserveException(conn, "Assigning double[] of p-values to variable pvals failed. Original REngineException message: " + e.getMessage());
				}
				try {
					pcorr = conn.eval("p.adjust(pvals, method='BH')").asDoubles();
				} catch (REXPMismatchException e) {
					log.error(ExceptionUtil.getStackTrace(e));
					throw new RserveException(conn, "Retrieving adjusted p-values failed. Original REngineException message: " + e.getMessage());
				} 
			} else {
				pcorr = pvals;
			}
			
			conn.close();
			
			// pcorr is index-aligned with term_under_test as filled above, so this must run before
			// term_under_test is sorted; sorting first would attach corrected p-values to the
			// wrong terms.
			for (int j = 0; j < term_under_test.size(); j++) {
				String t = term_under_test.get(j);
				results.get(t).put("corrected_p_value",pcorr[j]+"");
			}
		
			// sort results according to p-value (ties are sorted by corrected p-value)
			// Only tested terms reach this comparator, so every key has both p-value entries. Ties
			// on the raw p-value are broken by the corrected one.
			Comparator<String> comparator = new Comparator<String>(){
				public int compare(String o1,String o2){
					Double p1 = Double.valueOf(results.get(o1).get("p_value"));
					Double p2 = Double.valueOf(results.get(o2).get("p_value"));
					if (p1.compareTo(p2)==0){
						Double d1 = Double.valueOf(results.get(o1).get("corrected_p_value"));
						Double d2 = Double.valueOf(results.get(o2).get("corrected_p_value"));
						return d1.compareTo(d2);
					} 
					return p1.compareTo(p2);
				}
			};
			Collections.sort(term_under_test,comparator);
			
			if (resultFilePath != null){ // result file is optional
				PrintWriter pw = new PrintWriter(resultFilePath);		
				
				HashMap<String,String> parameters = new LinkedHashMap<String,String>();
				parameters.put("Association File", this.associationFilePath);
				parameters.put("Population File", this.populationFilePath);
				parameters.put("Description File", this.descriptionFilePath);
				parameters.put("Sample Size", sampleIds.size()+"");
				parameters.put("Test Alternative (Fisher)", testAlternative);
				// This reports the argument, so it reads "none" whenever null was passed, even if
				// an earlier call left a different cutoff in the field.
				parameters.put("Cutoff on p-value", cutoff == null ? "none" : cutoff+"");
				parameters.put("Multiple testing correction","BH");
				parameters.put("Min. Number of Genes in Category for testing", minGeneHits+"");
				FileUtil.addGeneratorMetadataAsComments("#",this,parameters,pw);
	
				pw.println("Term\tDescription\tPopulation hits\tPopulation size\tSample hits\tSample size\traw p-value\tcorrected p-value");
				for (String term : term_under_test) {
					double corrpval = Double.parseDouble(results.get(term).get("corrected_p_value"));
					// The cutoff applies to the corrected p-value and is inclusive; the default of
					// 1.0 keeps every tested term.
					if (corrpval <= this.cutoff){ // cutoff check
						pw.println(term+"\t"+descriptions.get(term)+"\t"+
							results.get(term).get("Hits_in_population")+"\t"+
							population.size()+"\t"+
							results.get(term).get("Hits_in_sample")+"\t"+
							sampleIds.size()+"\t"+
							results.get(term).get("p_value")+"\t"+
							results.get(term).get("corrected_p_value"));
					}
				}
				pw.close();
			}
			
			// in-memory result: term -> result columns
			HashMap<String,String[]> res_map = new LinkedHashMap<String,String[]>();
			
			for (String term : term_under_test) {
				double corrpval = Double.parseDouble(results.get(term).get("corrected_p_value"));
				if (corrpval <= this.cutoff){ // cutoff check
					res_map.put(term, new String[]{descriptions.get(term), // description
						results.get(term).get("Hits_in_population"), // Hits in population
						population.size()+"", // Population size
						results.get(term).get("Hits_in_sample"), // Hits in sample
						sampleIds.size()+"", // Sample size
						results.get(term).get("p_value"), // raw p-value
						results.get(term).get("corrected_p_value")}); // corrected p-value
				}
			}
			return res_map;
		} catch (ParsingException e){
			log.error(ExceptionUtil.getStackTrace(e));
			throw new IOException("Invalid file format: " + e.getMessage());
		} catch (RserveException e) {
			// executing the fisher test in R failed
			log.error(ExceptionUtil.getStackTrace(e));
			conn.close();
			throw new IOException("Error while executing test within R: " + e.getMessage());
		}
	}


	/**
	 * Counts, for each term found in the sample, how many population genes carry it.
	 */
	private HashMap<String, Integer> getPopulationCounts(
			HashMap<String, Set<String>> geneToTerms,
			TreeSet<String> population,
			HashMap<String, Integer> annotated_sample_terms) {
		HashMap<String,Integer> annotated_population_terms = new HashMap<String,Integer>();
		for (String gene : population) {
			// Unannotated population genes add no term hits but still count in population.size().
			Set<String> terms = geneToTerms.get(gene);
			if(terms==null){ 
				continue;
			}
			for (String term : terms) {
				// Only terms seen in the sample are counted, because only those are tested.
				if(!annotated_sample_terms.containsKey(term)){
					continue;
				}
				int count = 0;
				if(annotated_population_terms.containsKey(term)){
					count = annotated_population_terms.get(term).intValue();
				}
				count++;
				annotated_population_terms.put(term, count);
			}
		}
		return annotated_population_terms;
	}


	/**
	 * Counts, for each term, how many sample genes carry it. Terms of genes missing from the
	 * association map are not counted.
	 */
	private HashMap<String, Integer> getSampleCounts(Set<String> sampleIds,
			HashMap<String, Set<String>> geneToTerms) {
		HashMap<String,Integer> annotated_sample_terms = new HashMap<String,Integer>();
		for (String gene : sampleIds) {
			// Unannotated sample genes are still counted in sampleIds.size(), so they end up among
			// the sample negatives of every table.
			if (! geneToTerms.containsKey(gene)){
				log.warn("Gene " + gene + " has no annotation in association file!");
				continue;
			}
			Set<String> terms = geneToTerms.get(gene);
			for (String term : terms) {
				int count = 0;
				if(annotated_sample_terms.containsKey(term)){
					count = annotated_sample_terms.get(term).intValue();
				}
				count++;
				annotated_sample_terms.put(term, count);
			}
		}
		return annotated_sample_terms;
	}
	
}
