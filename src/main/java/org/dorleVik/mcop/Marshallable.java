/*
 * Implemented by values that write themselves into a Buffer, and MCOP.writeSeq calls marshal for
 * each non-String element.
 */
package org.dorleVik.mcop;

public interface Marshallable {
	public void marshal (Buffer stream);
}
