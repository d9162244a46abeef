/*
 * Pins down ByteVector and IntVector behaviour, which is the same for both. This covers element
 * order after add and removeElementAt, equality and hashing by contents, and addAll throwing.
 */
package org.dorleVik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class VectorTest {

	@Test
	public void byteVectorRules () {
		ByteVector v = new ByteVector ();
		for (int i = 0; i < 5; i++)
			v.add ((byte) i);
		assertArrayEquals (new byte[] {0, 1, 2, 3, 4}, v.toArray ());
		// A vector built by add returns a new array from each toArray, while one given an array by
		// set returns the same array every time.
		assertNotSame (v.toArray (), v.toArray ());
		v.removeElementAt (1);
		assertArrayEquals (new byte[] {0, 2, 3, 4}, v.toArray ());
		ByteVector full = new ByteVector ();
		full.set (new byte[] {0, 2, 3, 4});
		assertSame (full.toArray (), full.toArray ());
		// Built in different ways but holding the same elements, the two vectors are equal and
		// hash alike.
		assertEquals (full, v);
		assertEquals (full.hashCode (), v.hashCode ());
		try {
			// addAll throws a RuntimeException here.
			v.addAll (full);
			fail ();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void intVectorRules () {
		IntVector v = new IntVector ();
		for (int i = 0; i < 5; i++)
			v.add (i * 10);
		assertArrayEquals (new int[] {0, 10, 20, 30, 40}, v.toArray ());
		// As with bytes, a vector built by add hands out a fresh array each time, while one filled
		// by set hands out the same one.
		assertNotSame (v.toArray (), v.toArray ());
		v.removeElementAt (1);
		assertArrayEquals (new int[] {0, 20, 30, 40}, v.toArray ());
		IntVector full = new IntVector ();
		full.set (new int[] {0, 20, 30, 40});
		assertSame (full.toArray (), full.toArray ());
		assertEquals (full, v);
		assertEquals (full.hashCode (), v.hashCode ());
		try {
			v.addAll (full);
			fail ();
		} catch (RuntimeException e) {
		}
	}
}
