package org.dorleVik.mcop;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Writes generated text file to disk.
 * <p>
 * The code tries to keeps idl compiler output
 * stable by overwriting only changed files.
 */
public class DiskFileSaver implements FileSaver {
	protected String destDir;
	protected boolean verbose = false;

	public DiskFileSaver(String destDir) {
		this.destDir = destDir;
	}

	public void setVerbose(boolean b) {
		this.verbose = b;
	}

	class SmartWriter extends StringWriter {
		private File file;

		SmartWriter(File f) {
			this.file = f;
		}

		public void close() throws IOException {
			// Matching contents, ignoring trailing spaces and tabs, leave the file untouched so
			// its timestamp stays the same. A mismatch throws RuntimeException; a missing or
			// unreadable file throws IOException.
			try {
				FileUtil.assertFileContents(file, toString());
				return;
			} catch (RuntimeException e) {
			} catch (IOException e) {
			}
			// contents differ or the file could not be read: write it
			if (verbose)
				System.err.println("Writing " + file.getPath());
			FileWriter w = new FileWriter(file);
			w.write(toString());
			w.close();
		}
	}

	public Writer getWriter(String filename) throws IOException {
		File file = new File(destDir, filename);
		// Creates missing directories so filenames with subpaths work.
		file.getParentFile().mkdirs();
		// Nothing reaches disk until close() is called.
		return new SmartWriter(file);

	}

}
