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
                Process p = new ProcessBuilder("sh", "-c", cmd).start();
                readStreamParallel(outMsg, p.getInputStream());
                printFileStreamParallel(p.getErrorStream(), errorFile.getPath());
                OutputStream in = p.getOutputStream();
                in.write(input.getBytes());
                in.close();
                if (p.waitFor() != 0) {
                    throw new JobRunnerException("exit code " + p.exitValue());
                }
                for (int i = 0; outMsg[0] == null && i < 500; i++) {
                    Thread.sleep(10);
                }
                return outMsg[0];
            } catch (IOException | InterruptedException e) {
                throw new JobRunnerException(e.getMessage());
            }
        }
    }

    @Test
    public void collectsOutputStreamsOfJob() throws Exception {
        File errors = new File(tmp.getRoot(), "errors.txt");
        String out = new ShellJobRunner(errors).run("tr a-z A-Z; echo oops >&2", "hello\nworld\n");
        assertEquals("HELLO\nWORLD", out);
        String printed = "";
        for (int i = 0; !printed.equals("oops\n") && i < 500; i++) {
            Thread.sleep(10);
            printed = errors.exists() ? new String(Files.readAllBytes(errors.toPath())) : "";
        }
        assertEquals("oops\n", printed);
    }
}
