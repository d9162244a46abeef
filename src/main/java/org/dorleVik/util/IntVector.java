/*
 * Holds ints in the same growable-array design as the byte vector. The first `length` slots of
 * `data` are the elements, `ensureCapacity` at least doubles the array when it grows, and
 * `toArray` may hand back the backing array itself.
 */
package org.dorleVik.util;

/**
 * A growable array of primitive ints.
 */

public class IntVector {
	protected int[] data = new int[0];
	protected int length;

	public void set(int[] data) {
		length = data.length;
		this.data = new int[length];
		System.arraycopy(data, 0, this.data, 0, data.length);
	}

	// same as set but sets itself to reference the given buffer instead of
	// doing an array copy.
	public void setShared(int[] data) {
		length = data.length;
		this.data = data;
	}

	public int[] toArray() {

		// Right after `set` or `setShared`, length equals capacity, so the caller gets the very
		// array this vector uses.
		if (length == data.length) {
			return data;
		}

		int[] result = new int[length];
		System.arraycopy(data, 0, result, 0, length);
		return result;
	}

	public int size() {
		return length;
	}

	/** Only supported while this vector is empty. */
	public void addAll(IntVector v) {
		// Adding into a non-empty vector is rejected; when this vector is empty, `set` copies
		// `v`'s elements in.
		if (size() != 0) {
			throw new java.lang.RuntimeException("unimplemented");
		}

		set(v.toArray());
	}

	public void add(int p) {
		ensureCapacity(length + 1);
		data[length++] = p;
	}

	protected void ensureCapacity(int l) {

		if (l <= data.length) {
			return;
		}

		int newlen = Math.max(l, data.length * 2);
		int[] newdata = new int[newlen];
		System.arraycopy(data, 0, newdata, 0, length);
		data = newdata;
	}

	public boolean empty() {
		return length == 0;
	}

	public int get(int offset) {
		return data[offset];
	}

	public int elementAt(int offset) {
		return data[offset];
	}

	public void removeElementAt(int offset) {
		// Copies the length-(offset+1) elements after `offset` down one slot, then shrinks
		// `length`.
		System.arraycopy(data, offset + 1, data, offset, length - (offset + 1));
		length--;
	}

	public boolean contains(int p) {

		for (int i = 0; i < length; i++) {

			if (data[i] == p) {
				return true;
			}
		}

		return false;
	}

	public void clear() {
		data = new int[0];
		length = 0;
	}

	public int hashCode() {
		int result = 0;

		for (int i = 0; i < length; i++) {
			result += data[i];
		}

		return result;
	}

	public boolean equals(Object o) {

		if (!(o instanceof IntVector)) {
			return false;
		}

		IntVector v = (IntVector) o;

		if (length != v.length) {
			return false;
		}

		// Only the used slots are compared, so two vectors with different spare capacity can still
		// be equal.
		for (int i = 0; i < length; i++) {

			if (data[i] != v.data[i]) {
				return false;
			}
		}

		return true;
	}
}
