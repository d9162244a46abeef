package org.dorleVik.mcop;

/**
 * Base class for MCOP types; marshalling writes the type to the stream.
 */
public abstract class Type implements Marshallable {
	abstract public void writeType (Buffer stream);
	public void marshal (Buffer stream) {
		writeType (stream);
	}
}
