package org.dorleVik.mcop;

/**
 * Receives notification events about buffer input/output.
 */
public interface BufferListener {
	/** Notifier called when bytes are added or popped off the buffer */
	void bytesWritten(Buffer buffer);

}
