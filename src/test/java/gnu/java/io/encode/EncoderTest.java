/*
 * Checks an Encoder subclass that writes each char as two bytes and rejects chars above 0xFF. It
 * covers the one-argument convertToBytes, and that setBadCharValue refuses a replacement the
 * subclass cannot encode while keeping the earlier one. It also checks that the wrapped stream is
 * closed only by close.
 */
package gnu.java.io.encode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.CharConversionException;
import java.io.OutputStream;

import org.junit.Test;

public class EncoderTest {

	@Test
	public void convertsSetsTheBadCharAndCloses () throws Exception {
		final boolean[] closed = {false};
		// two bytes a character; characters above 0xFF can't be encoded
		Encoder e = new Encoder (new OutputStream () {
			public void write (int b) {
			}
			public void close () {
				closed[0] = true;
			}
		}) {
			public int bytesInCharArray (char[] cbuf, int cbuf_offset, int cbuf_size) {
				return 2 * cbuf_size;
			}
			public byte[] convertToBytes (char[] cbuf, int cbuf_offset, int cbuf_size, byte[] bbuf, int bbuf_offset)
					throws CharConversionException {
				for (int i = 0; i < cbuf_size; i++) {
					if (cbuf[cbuf_offset + i] > 0xFF)
						throw new CharConversionException ();
					// Only the low byte is set, and the expected output relies on the high byte
					// being 0 in the array it fills.
					bbuf[bbuf_offset + 2 * i + 1] = (byte) cbuf[cbuf_offset + i];
				}
				return bbuf;
			}
			public void write (char[] cbuf, int off, int len) {
			}
		};
		assertArrayEquals (new byte[] {0, 'a', 0, 'b'}, e.convertToBytes ("ab".toCharArray ()));
		e.setBadCharValue ('?');
		try {
			// U+0100 is above 0xFF, so converting it throws and setBadCharValue must pass the
			// exception on.
			e.setBadCharValue ('\u0100');
			fail ();
		} catch (CharConversionException ex) {
		}
		// The rejected value must not have replaced the '?' set before it.
		assertEquals ('?', e.bad_char);
		assertTrue (e.bad_char_set);
		assertFalse (closed[0]);
		e.close ();
		assertTrue (closed[0]);
	}
}
