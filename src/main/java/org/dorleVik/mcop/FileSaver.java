package org.dorleVik.mcop;

import java.io.IOException;
import java.io.Writer;

/**
 * API for writing generated files to an output of some sort.
 */
public interface FileSaver {
	/**
	 * The caller owns the returned writer and must close it.
	 */
	public Writer getWriter(String filename) throws IOException;

}
