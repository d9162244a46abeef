/*
 * Checks MCOP's key/value tokenizer and its sequence helpers for ByteVector, IntVector and lists.
 */
package org.dorleVik.mcop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.dorleVik.util.ByteVector;
import org.dorleVik.util.IntVector;
import org.junit.Test;

public class MCOPTest {

	@Test
	public void tokenizeSplitsKeyAndValues () {
		// Quoted values may hold commas and backslash-escaped quotes, and the quotes are removed;
		// a hyphen in the key makes tokenize throw.
		drjava.gjutil.Pair<String,java.util.Vector<String>> p = MCOP.tokenize ("key = a, \"b,c\", \"d\\\"e\"");
		assertEquals ("key", p.getFirst ());
		assertEquals (Arrays.asList ("a", "b,c", "d\"e"), p.getSecond ());
		try {
			MCOP.tokenize ("ke-y = a");
			fail ();
		} catch (MCOPException e) {
		}
	}

	@Test
	public void vectorSequencesGoThroughABuffer () {
		ByteVector bytes = new ByteVector ();
		bytes.set (new byte[] {1, -2});
		IntVector ints = new IntVector ();
		ints.set (new int[] {3, -4, 5});
		Buffer b = new Buffer ();
		MCOP.writeSeq (b, bytes);
		MCOP.writeSeq (b, ints);
		// Each sequence is written as a count long followed by its elements: bytes take one byte
		// each (FE is -2), and ints take four.
		assertEquals ("0000000201FE0000000300000003FFFFFFFC00000005", b.toString ());
		ByteVector bytesRead = new ByteVector ();
		IntVector intsRead = new IntVector ();
		MCOP.readSeq (b, bytesRead);
		MCOP.readSeq (b, intsRead);
		assertEquals (bytes, bytesRead);
		assertEquals (ints, intsRead);
		// seqToString wraps elements in angle brackets, separated by commas without spaces, for
		// vectors and lists alike.
		assertEquals ("<1,-2>", MCOP.seqToString (bytesRead));
		assertEquals ("<3,-4,5>", MCOP.seqToString (intsRead));
		assertEquals ("<a,b>", MCOP.seqToString (Arrays.asList ("a", "b")));
	}
}
