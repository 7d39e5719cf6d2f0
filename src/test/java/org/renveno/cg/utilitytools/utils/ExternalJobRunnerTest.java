/*
 * Runs ExternalJobRunner's stream helpers through a subclass that executes a command with sh -c.
 * One helper thread reads standard output into the inherited outMsg array, while another copies
 * standard error to a file. Input is written to the process and then closed. The test checks the
 * uppercased output, the error file's content, and that a second run on the same runner returns
 * its own output.
 */
package org.renveno.cg.utilitytools.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExternalJobRunnerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs a shell command: its output is collected as text, its error stream printed to a file.
     */
    static class ShellJobRunner extends ExternalJobRunner {
        final File errorFile;

        ShellJobRunner(File errorFile) {
            this.errorFile = errorFile;
        }

        @Override
        public String run(String cmd, String input) throws JobRunnerException {
            try {
                // Both reader threads start before any input is written, so the process is being
                // drained while run writes to it.
                Process p = new ProcessBuilder("sh", "-c", cmd).start();
                Thread out = readStreamParallel(outMsg, p.getInputStream());
                Thread err = printFileStreamParallel(p.getErrorStream(), errorFile.getPath());
                OutputStream in = p.getOutputStream();
                in.write(input.getBytes());
                // Closing the process input signals end of input; tr keeps reading until then.
                in.close();
                if (p.waitFor() != 0) {
                    throw new JobRunnerException("exit code " + p.exitValue());
                }
                // Joining both threads makes sure outMsg[0] and the error file are complete before
                // the result is read. waitFor covers only the process, not the readers.
                out.join();
                err.join();
                return outMsg[0];
            } catch (IOException | InterruptedException e) {
                throw new JobRunnerException(e.getMessage());
            }
        }
    }

    @Test
    public void collectsOutputStreamsOfJob() throws Exception {
        File errors = new File(tmp.getRoot(), "errors.txt");
        ShellJobRunner runner = new ShellJobRunner(errors);
        // tr writes a final newline, yet the expected text has none, so the collected output lacks
        // the last line break; the error file keeps its own.
        assertEquals("HELLO\nWORLD", runner.run("tr a-z A-Z; echo oops >&2", "hello\nworld\n"));
        assertEquals("oops\n", new String(Files.readAllBytes(errors.toPath())));
        // the output of a second job, not that of the first, once its readers are done
        assertEquals("AGAIN", runner.run("tr a-z A-Z", "again\n"));
    }
}
