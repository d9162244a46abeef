/*
 * Checks a Decoder subclass that reads two bytes per character, high byte first, through the
 * one-argument convertToChars. It also checks that close reaches the wrapped input stream.
 */
package gnu.java.io.decode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;

public class DecoderTest {

	@Test
	public void convertsAndCloses () throws Exception {
		// A one-element array lets the anonymous stream record the call, since a captured local
		// must be final.
		final boolean[] closed = {false};
		// two bytes a character, high byte first
		Decoder d = new Decoder (new InputStream () {
			public int read () {
				return -1;
			}
			public void close () {
				closed[0] = true;
			}
		}) {
			// Integer division means an odd trailing byte would be dropped, so four bytes give two
			// chars.
			public int charsInByteArray (byte[] bbuf, int bbuf_offset, int bbuf_size) {
				return bbuf_size / 2;
			}
			public char[] convertToChars (byte[] bbuf, int bbuf_offset, int bbuf_size, char[] cbuf, int cbuf_offset) {
				// Bytes 1,0 combine to 0x0100 and bytes 0,'a' to 'a'; masking with 0xFF keeps a
				// negative byte from spreading its sign.
				for (int i = 0; i < bbuf_size / 2; i++)
					cbuf[cbuf_offset + i] = (char) ((bbuf[bbuf_offset + 2 * i] & 0xFF) << 8 | (bbuf[bbuf_offset + 2 * i + 1] & 0xFF));
				return cbuf;
			}
			public int read (char[] cbuf, int off, int len) {
				return -1;
			}
		};
		// The one-argument overload is expected to size the array and convert all four bytes.
		assertArrayEquals ("a\u0100".toCharArray (), d.convertToChars (new byte[] {0, 'a', 1, 0}));
		d.close ();
		assertTrue (closed[0]);
	}
}
