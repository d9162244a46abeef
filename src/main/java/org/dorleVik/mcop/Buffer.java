package org.dorleVik.mcop;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Marshalling buffer: writes append bytes at the end, reads take them off the front.
 * Longs are 4 bytes and long longs 8 bytes, big-endian; a string is a long holding
 * its byte count plus one, its UTF-8 bytes and a zero byte.
 */
public class Buffer {
	private static final Charset UTF8 = Charset.forName ("UTF-8");
	private static final String HEX = "0123456789ABCDEF";

	private byte[] data;
	private int start;
	private int end;
	private final ArrayList<BufferListener> listeners = new ArrayList<BufferListener> ();

	public Buffer () {
		data = new byte[64];
	}

	/** Holds the bytes the hex digits spell, in either case. */
	public Buffer (String hex) {
		data = new byte[hex.length () / 2];
		for (end = 0; end < data.length; end++)
			data[end] = (byte) Integer.parseInt (hex.substring (2*end, 2*end+2), 16);
	}

	/** Holds the bytes of the file. */
	public Buffer (File file) throws IOException {
		data = Files.readAllBytes (file.toPath ());
		end = data.length;
	}

	public void addListener (BufferListener listener) {
		listeners.add (listener);
	}

	private void notifyListeners () {
		for (int i = 0; i < listeners.size (); i++)
			listeners.get (i).bytesWritten (this);
	}

	public void writeBytes (byte[] bytes) {
		if (end + bytes.length > data.length) {
			byte[] grown = new byte[Math.max (2 * data.length, end - start + bytes.length)];
			System.arraycopy (data, start, grown, 0, end - start);
			data = grown;
			end -= start;
			start = 0;
		}
		System.arraycopy (bytes, 0, data, end, bytes.length);
		end += bytes.length;
		notifyListeners ();
	}

	public byte[] readBytes (int count) throws EndOfBufferException {
		if (count > end - start)
			throw new EndOfBufferException ("Reading "+count+" bytes with only "+(end - start)+" left");
		byte[] bytes = new byte[count];
		System.arraycopy (data, start, bytes, 0, count);
		start += count;
		notifyListeners ();
		return bytes;
	}

	public void writeLong (int value) {
		writeBytes (new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
	}

	public int readLong () throws EndOfBufferException {
		byte[] b = readBytes (4);
		return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
	}

	public void writeLongLong (long value) {
		writeLong ((int) (value >> 32));
		writeLong ((int) value);
	}

	public long readLongLong () throws EndOfBufferException {
		long high = readLong ();
		return high << 32 | (readLong () & 0xFFFFFFFFL);
	}

	public void writeBoolean (boolean value) {
		writeBytes (new byte[] {(byte) (value ? 1 : 0)});
	}

	public boolean readBoolean () throws EndOfBufferException {
		return readBytes (1)[0] != 0;
	}

	public void writeFloat (float value) {
		writeLong (Float.floatToIntBits (value));
	}

	public float readFloat () throws EndOfBufferException {
		return Float.intBitsToFloat (readLong ());
	}

	public void writeString (String value) {
		byte[] bytes = value.getBytes (UTF8);
		writeLong (bytes.length + 1);
		writeBytes (bytes);
		writeBytes (new byte[1]);
	}

	/** Drops the zero byte that ends the string. */
	public String readString () throws EndOfBufferException {
		byte[] bytes = readBytes (readLong ());
		return new String (bytes, 0, bytes.length - 1, UTF8);
	}

	/** The bytes still held, as upper-case hex. */
	public String toString () {
		StringBuffer buf = new StringBuffer ();
		for (int i = start; i < end; i++)
			buf.append (HEX.charAt ((data[i] >> 4) & 0xF)).append (HEX.charAt (data[i] & 0xF));
		return buf.toString ();
	}
}
