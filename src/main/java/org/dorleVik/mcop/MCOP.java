/*
 * Static helpers for the MCOP wire form and related chores. Sequences are written as a count
 * through writeLong followed by each element, and the matching readSeq overloads read the count
 * and then that many elements. There are overloads for generic lists, strings, ByteVector and
 * IntVector, alongside copy and "<a,b>" formatting helpers. The file also holds a key=value line
 * tokenizer driven by the s* state constants, and equals and hashCode helpers that accept null.
 */
package org.dorleVik.mcop;

import drjava.gjutil.Pair;

import java.util.List;
import java.util.Vector;

import org.dorleVik.util.ByteVector;
import org.dorleVik.util.IntVector;

public class MCOP {

	private static final int sKey = 0;
	private static final int sValue = 1;
	private static final int sValueQuoted = 2;
	private static final int sValueQuotedEscaped = 3;
	private static final int sBad = 4;

	/**
	 * Clears the list first, so earlier contents are replaced. Each element is produced by the
	 * demarshaller, and a count of zero or less leaves the list empty.
	 */
	public static <T>void readSeq (Buffer stream, List<T> sequence, Demarshaller<T> demarshaller) throws MCOPException {
		sequence.clear ();
		int l = stream.readLong ();
		for (int i = 0; i < l; ++i)
			sequence.add (demarshaller.read (stream));
	}
	
	public static void readSeq (Buffer stream, List<String> sequence) {
		sequence.clear ();
		int l = stream.readLong ();
		for (int i = 0; i < l; ++i)
			sequence.add (stream.readString ());
	}
	
	/**
	 * Each element must be a String, which is written with writeString to match the String
	 * readSeq, or a Marshallable. Anything else fails the cast.
	 */
	public static <T>void writeSeq (Buffer stream, List<T> sequence) {
		stream.writeLong (sequence.size ());
		for (int i = 0; i < sequence.size (); ++i) {
			Object o = sequence.get (i);
			if (o instanceof String)
				stream.writeString ((String)o);
			else
				((Marshallable)o).marshal (stream);
		}
	}
	
	/**
	 * Unlike the other readers, this one does not clear the target. It reads all count bytes in
	 * one call and passes them to setShared.
	 */
	public static void readSeq (Buffer stream, ByteVector sequence) {
		int l = stream.readLong ();
		sequence.setShared (stream.readBytes (l));
	}
	
	public static void writeSeq (Buffer stream, ByteVector sequence) {
		stream.writeLong (sequence.size ());
		stream.writeBytes (sequence.toArray ());
	}
	
	public static void readSeq (Buffer stream, IntVector sequence) {
		sequence.clear ();
		int l = stream.readLong ();
		for (int i = 0; i < l; ++i)
			sequence.add (stream.readLong ());
	}
	
	public static void writeSeq (Buffer stream, IntVector sequence) {
		stream.writeLong (sequence.size ());
		for (int i = 0; i < sequence.size (); ++i)
			stream.writeLong (sequence.get (i));
	}
	
	/**
	 * Appends to the target and does not clear it first.
	 */
	public static <T>void copySeq (List<T> from, List<T> to) {
		to.addAll (from);
	}
	
	public static void copySeq (ByteVector from, ByteVector to) {
		to.addAll (from);
	}
	
	public static void copySeq (IntVector from, IntVector to) {
		to.addAll (from);
	}
	
	public static Buffer typeToBuffer (Type t) {
		Buffer b = new Buffer ();
		t.writeType (b);
		return b;
	}
	
	/**
	 * Formats the list as "<a,b,c>", and an empty list as "<>".
	 */
	public static <T>String seqToString (List<T> sequence) {
		StringBuffer buf = new StringBuffer ("<");
		for (int i = 0; i < sequence.size (); i++) {
			if (i != 0)
				buf.append (',');
			buf.append (sequence.get (i).toString ());
		}
		buf.append (">");
		return buf.toString ();
	}
	
	public static <T>String seqToString (ByteVector sequence) {
		StringBuffer buf = new StringBuffer ("<");
		for (int i = 0; i < sequence.size (); i++) {
			if (i != 0)
				buf.append (',');
			buf.append (sequence.get (i));
		}
		buf.append (">");
		return buf.toString ();
	}
	
	public static <T>String seqToString (IntVector sequence) {
		StringBuffer buf = new StringBuffer ("<");
		for (int i = 0; i < sequence.size (); i++) {
			if (i != 0)
				buf.append (',');
			buf.append (sequence.get (i));
		}
		buf.append (">");
		return buf.toString ();
	}
	
	/**
	 * Splits a line such as `name = a, "b c", "x\"y"` into the key "name" and the values [a, b c,
	 * x"y]. Blanks outside quotes are dropped, so `a b` becomes "ab". A backslash inside quotes
	 * keeps the next character literally, and a trailing comma adds an empty value. A line without
	 * '=' returns its key with no values. A newline, a key character that is neither a letter nor
	 * a digit, or an open quote at the end throws.
	 */
	public static Pair<String,Vector<String>> tokenize (String line) throws MCOPException {
		StringBuffer key = new StringBuffer ();
		StringBuffer value = new StringBuffer ();
		Vector<String> values = new Vector<String> ();
		int state = sKey;
		for (int i = 0; i < line.length (); i++) {
			char c = line.charAt (i);
			if (c == '\n')
				throw new MCOPException ("Illegal character: "+c);
			
			if (state == sKey) {
				if (c == ' ' || c == '\t')
					continue;
				if (Character.isLetterOrDigit (c)) {
					key.append (c);
				} else if (c == '=') {
					state = sValue;
				} else {
					throw new MCOPException ("Illegal character: "+c);
				}
			} else if (state == sValue) {
				if (c == ' ' || c == '\t')
					continue;
				else if (c == '"')
					state = sValueQuoted;
				else if (c == ',') {
					values.add (value.toString ());
					value.setLength (0);
				} else
					value.append (c);
			} else if (state == sValueQuoted) {
				if (c == '"')
					state = sValue;
				else if (c == '\\')
					state = sValueQuotedEscaped;
				else
					value.append (c);
			} else if (state == sValueQuotedEscaped) {
				value.append (c);
				state = sValueQuoted;
			}
		}
		if (state == sValue)
			values.add (value.toString ());
		else if (state != sKey)
			throw new MCOPException ("Unterminated quoted value: "+line);
		return new Pair<String,Vector<String>> (key.toString (),values);
	}
	
	/**
	 * Both calls only request collection and finalization from the JVM.
	 */
	public static void runFinalization () {
		System.gc ();
		System.runFinalization ();
	}
	
	/**
	 * Two nulls are equal, and a null is never equal to a non-null value.
	 */
	public static boolean equals (Object a, Object b) {
		return a != null ? a.equals (b) : b == null;
	}
	
	public static int hashCode (Object o) {
		return o == null ? 0 : o.hashCode ();
	}
}
