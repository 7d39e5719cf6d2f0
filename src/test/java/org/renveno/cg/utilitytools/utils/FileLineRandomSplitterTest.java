/*
 * Checks that FileLineRandomSplitter spreads a file's data lines over numbered output files. The
 * input holds a comment, a header, 30 data rows and an empty last line. With the header flag set,
 * each output starts with the header, and the outputs together hold exactly the data rows; they
 * are compared after sorting because lines are placed at random. The second test uses a relative
 * name and expects the outputs beside it, named base_N.ext.
 */
package org.renveno.cg.utilitytools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLineRandomSplitterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the whole file but returns only the 30 data rows, the lines the outputs must share
     * among them.
     */
    private static List<String> input(File f) throws Exception {
        List<String> data = new ArrayList<String>();
        List<String> lines = new ArrayList<String>();
        lines.add("# comment");
        lines.add("id\tvalue");
        for (int i = 0; i < 30; i++) {
            data.add("row" + i + "\t" + i);
            lines.add(data.get(i));
        }
        // In the first test neither this empty line nor the comment may reach any output, since
        // the lines found must equal the data exactly.
        lines.add("");
        Files.write(f.toPath(), lines);
        return data;
    }

    @Test
    public void splitsLinesOverFilesKeepingHeader() throws Exception {
        File in = tmp.newFile("data.tsv");
        List<String> data = input(in);
        File out = tmp.newFolder("out");
        // Asks for three parts in folder out, named data_1.tsv to data_3.tsv.
        File[] files = new FileLineRandomSplitter(in, true).splitFile(3, out);

        assertEquals(3, files.length);
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            assertEquals(new File(out, "data_" + (i + 1) + ".tsv"), files[i]);
            List<String> lines = Files.readAllLines(files[i].toPath());
            assertEquals("id\tvalue", lines.get(0));
            found.addAll(lines.subList(1, lines.size()));
        }
        // Both lists are sorted because the order of the split is random.
        Collections.sort(found);
        Collections.sort(data);
        assertEquals(data, found);
    }

    @Test
    public void writesBesideFileNamedWithoutFolder() throws Exception {
        // A bare relative name, so the file and its outputs live in the working directory; the
        // finally block removes them all.
        File in = new File("random-split-test.txt");
        File[] files = null;
        try {
            input(in);
            files = new FileLineRandomSplitter(in, false).splitFile(2);
            assertEquals(new File("random-split-test_2.txt").getAbsoluteFile(), files[1].getAbsoluteFile());
            // Without header handling, 31 of the 33 written lines reach the two outputs.
            assertEquals(31, Files.readAllLines(files[0].toPath()).size() + Files.readAllLines(files[1].toPath()).size());
        } finally {
            in.delete();
            if (files != null) {
                for (File f : files) {
                    // Asserting on delete also checks that each returned file exists.
                    assertTrue(f.delete());
                }
            }
        }
    }
}
