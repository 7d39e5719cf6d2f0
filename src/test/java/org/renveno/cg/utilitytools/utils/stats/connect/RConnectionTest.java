/*
 * Exercises the R connection helpers against a live Rserve. One test checks that the factory hands
 * out the same connection twice and round-trips a small file through the server. The other
 * evaluates an R assignment, then checks that loading an absent library surfaces as an exception
 * carrying the R statement that failed.
 */
package org.renveno.cg.utilitytools.utils.stats.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.rosuda.REngine.Rserve.RConnection;

public class RConnectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void poolsConnectionsAndTransfersFiles() throws Exception {
		RConnectionFactory factory = RConnectionFactory.getRConnectionFactory();
		RConnection c = factory.getRconnection();
		// A second request must return the identical object, so the factory reuses one connection
		// rather than opening another.
		assertSame(c, factory.getRconnection());

		byte[] content = "line 1\nline 2\n".getBytes("UTF-8");
		File local = tmp.newFile("upload.txt");
		Files.write(local.toPath(), content);
		RConnectionFactory.uploadFile(c, local);
		File back = new File(tmp.getRoot(), "back.txt");
		// The remote name is the local file's own name, so the upload is expected to keep it; byte
		// equality then proves the round trip is lossless.
		RConnectionFactory.downloadFile(c, "upload.txt", back.getPath(), true);
		assertArrayEquals(content, Files.readAllBytes(back.toPath()));
	}

	@Test
	public void evaluatesStatementsAndReportsFailedOnes() throws Exception {
		RConnection c = new RTransaction().getRconnection();
		try {
			RConnectionUtil.voidEval(c, "x <- 6 * 7");
			assertEquals(42, c.eval("x").asInteger());
			try {
				RConnectionUtil.importRLib(c, "noSuchLibraryHere");
				fail("missing library loaded");
			} catch (RStatementFailedExeption e) {
				// The library name is placed in single quotes inside library(), and the exception
				// reports exactly that text.
				assertEquals("library('noSuchLibraryHere')", e.getRStatement());
			}
		} finally {
			// Closing in finally releases the connection even when an assertion fails.
			c.close();
		}
	}
}
