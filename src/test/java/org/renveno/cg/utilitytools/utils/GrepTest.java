/*
 * Checks Grep's overloads, which search files with a regular expression and key the results by
 * path string or by File, or search one path. Matching lines keep their own line endings, and a
 * last line without one stays bare. The first-only flag keeps just the first match per file. A
 * missing file gives null and an invalid expression throws PatternSyntaxException.
 */
package org.renveno.cg.utilitytools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GrepTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String content) throws Exception {
        File f = tmp.newFile(name);
        // ISO-8859-1 stores each character as one byte, so the file bytes match the strings
        // exactly.
        Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return f;
    }

    @Test
    public void grepsFilesForExpression() throws Exception {
        File a = write("a.txt", "alpha\nbeta\ngamma");
        File b = write("b.txt", "beta one\r\nbeta two\n");

        // The pattern may match anywhere in a line, so gam finds gamma. The lines of b keep both
        // their \r\n and \n endings.
        HashMap<String, ArrayList<String>> byPath = Grep.grep("beta|gam", new String[] { a.getPath(), b.getPath() }, false);
        assertEquals(Arrays.asList("beta\n", "gamma"), byPath.get(a.getPath()));
        assertEquals(Arrays.asList("beta one\r\n", "beta two\n"), byPath.get(b.getPath()));

        HashMap<File, ArrayList<String>> firstOnly = Grep.grep("beta", new File[] { a, b }, true);
        assertEquals(Arrays.asList("beta\n"), firstOnly.get(a));
        assertEquals(Arrays.asList("beta one\r\n"), firstOnly.get(b));

        // ^g anchors at the start of each line, so only gamma matches, not the start of the file.
        assertEquals(Arrays.asList("gamma"), Grep.grep("^g", a.getPath(), false));
        // No match gives an empty list, whereas a missing file gives null.
        assertEquals(Arrays.asList(), Grep.grep("delta", a.getPath(), false));
        assertNull(Grep.grep("beta", new File(tmp.getRoot(), "missing").getPath(), false));
        try {
            Grep.grep("(", a.getPath(), false);
            fail("bad expression searched");
        } catch (PatternSyntaxException expected) {
        }
    }
}
