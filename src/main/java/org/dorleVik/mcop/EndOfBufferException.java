package org.dorleVik.mcop;

/**
 * Indicates the end of the binary an attempt was made to
 * read past the end of the buffer.
 */
@SuppressWarnings("serial")
public class EndOfBufferException extends MCOPException {
	/**
	 * Subclass of MCOPException, so handlers for that catch it too.
	 */
	public EndOfBufferException(String msg) {
		super(msg);
	}

}
