package org.dorleVik.mcop;

/** Converts binary data to a javaobject. */
public interface Demarshaller<T> {
	/**
	 * Consumes bytes from buffer and returns the decoded object.
	 */
	public T read(Buffer buffer) throws MCOPException;

}
