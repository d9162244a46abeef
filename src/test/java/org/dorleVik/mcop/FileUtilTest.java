/*
 * Checks that FileUtil.assertFileContents compares a file with expected text line by line. Only
 * trailing spaces and tabs are ignored, and on a mismatch the exception message names the first
 * differing line.
 */
package org.dorleVik.mcop;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	@Test
	public void assertFileContentsIgnoresOnlyTrailingBlanks () throws Exception {
		File f = tmp.newFile ("a.txt");
		Files.write (f.toPath (), "one \t\ntwo\n".getBytes (Charset.forName ("UTF-8")));
		// Trailing blanks differ on both sides, yet this passes.
		FileUtil.assertFileContents (f, "one\ntwo  \n");
		String[] differing = {"one\nTwo\n", "one\ntwo\nthree\n", "one\n"};
		// Each message puts the file's line after expected and the given text's line after was,
		// with null where that side has run out of lines.
		String[] messages = {"line 2 expected <two>, but was <Two>", "line 3 expected <null>, but was <three>",
			"line 2 expected <two>, but was <null>"};
		for (int i = 0; i < differing.length; i++) {
			try {
				FileUtil.assertFileContents (f, differing[i]);
				fail ();
			} catch (RuntimeException e) {
				assertTrue (e.getMessage (), e.getMessage ().endsWith (messages[i]));
			}
		}
	}
}
