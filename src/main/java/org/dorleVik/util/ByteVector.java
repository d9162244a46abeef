/*
 * Stores bytes in a backing array `data` whose first `length` slots hold the elements, with the
 * rest kept as spare capacity. `add` grows the array through `ensureCapacity`, and
 * `removeElementAt` shifts later elements left. `contains`, `equals`, `hashCode` and `toArray`
 * look only at the first `length` slots. `set` copies the caller's array, while `setShared` uses
 * it directly.
 */
package org.dorleVik.util;

/**
 * A growable array of primitive bytes.
 */

public class ByteVector {
    protected byte[] data = new byte[0];
    protected int length;

    public void set(byte[] data) {
        length = data.length;
        this.data = new byte[length];
        System.arraycopy(data, 0, this.data, 0, data.length);
    }

    // same as set but sets itself to reference the given buffer instead of
    // doing an array copy.
    public void setShared(byte[] data) {
        // Afterwards the vector and the caller hold one array, so writes through either side show
        // in the other until `add` has to grow it.
        length = data.length;
        this.data = data;
    }

    public byte[] toArray() {
        // When there is no spare capacity, the backing array itself is returned rather than a
        // copy, so changes to it alter this vector.
        if (length == data.length)
            return data;
        byte[] result = new byte[length];
        System.arraycopy(data, 0, result, 0, length);
        return result;
    }

    public int size() {
        return length;
    }

    /** Only supported while this vector is empty. */
    public void addAll(ByteVector v) {
        if (size() != 0)
            throw new java.lang.RuntimeException("unimplemented");
        set(v.toArray());
    }

    public void add(byte p) {
        ensureCapacity(length+1);
        data[length++] = p;
    }

    protected void ensureCapacity(int l) {
        if(l <= data.length) return;
        // Growth at least doubles the capacity, so starting from an empty array the sizes go 1, 2,
        // 4, 8, because max(1, 0) is 1.
        int newlen = Math.max(l, data.length*2);
        byte[] newdata = new byte[newlen];
        System.arraycopy(data, 0, newdata, 0, length);
        data = newdata;
    }

    public boolean empty() {
        return length == 0;
    }

    public byte get(int offset) {
        return data[offset];
    }

    public byte elementAt(int offset) {
        return data[offset];
    }

    public void removeElementAt(int offset) {
        // Moves each element after `offset` one place left, so removing index 1 of [5,6,7] leaves
        // [5,7] with length 2.
        System.arraycopy(data, offset+1, data, offset, length-(offset+1));
        length--;
    }

    public boolean contains(byte p) {
        for (int i = 0; i < length; i++)
            if (data[i] == p)
                return true;

        return false;
    }

    public void clear() {
        data = new byte[0];
        length = 0;
    }

    public int hashCode()
    {
        int result = 0;

        for( int i = 0; i < length; i++ )
        {
            // Summing ignores order, so [1,2] and [2,1] hash alike, and vectors that are equal
            // always get equal sums.
            result += data[i];
        }

        return result;
    }

    public boolean equals( Object o )
    {
        if( !( o instanceof ByteVector ) )
        {
            return false;
        }

        ByteVector v = (ByteVector)o;

        if( length != v.length )
        {
            return false;
        }

        for( int i = 0; i < length; i++ )
        {
            if( data[i] != v.data[i] )
            {
                return false;
            }
        }
        return true;
    }
}
