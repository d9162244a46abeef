/*
 * Defines a Writer base that encodes chars to bytes for an OutputStream, leaving the encoding to
 * subclasses through two abstract methods: one counts the bytes a char range needs, the other
 * writes them into a caller's array. Overloads default to the whole array or allocate an exactly
 * sized buffer before delegating. close and flush forward to the stream. setBadCharValue stores a
 * replacement char only after it has been test-encoded.
 */
package gnu.java.io.encode;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public abstract class Encoder extends Writer {

  /**
   * Static, so Encoder and all subclasses share one value, which getSchemeName returns.
   */
  protected static String scheme_name = "undefined";
  protected static String scheme_description = "undefined";

  protected OutputStream out;
  /**
   * Any char is a legal value here, so bad_char_set records separately whether one has been
   * accepted.
   */
  protected char bad_char;
  protected boolean bad_char_set;

  public abstract int bytesInCharArray(char[] cbuf, int cbuf_offset,
                                       int cbuf_size)
    throws CharConversionException;

  public abstract byte[] convertToBytes(char[] cbuf, int cbuf_offset,
                                        int cbuf_size, byte[] bbuf,
                                        int bbuf_offset)
    throws CharConversionException;

  public static String getSchemeName () {
    return scheme_name;
  }

  public static String getSchemeDescription () {
    return scheme_description;
  }


  // constructors

  public Encoder (OutputStream out) {
    this.out=out;
  }





  // utility methods

  public int bytesInCharArray (char[] cbuf)
    throws CharConversionException {

    return bytesInCharArray (cbuf, 0, cbuf.length);


  }

  public byte[] convertToBytes (char[] cbuf)
    throws CharConversionException {

    return convertToBytes (cbuf, 0, cbuf.length);

  }

  public byte[] convertToBytes (char[] cbuf, int cbuf_offset, int cbuf_size)
    throws CharConversionException {
    
    // Sizing by bytesInCharArray means the encoded output exactly fills the array from index 0.
    byte[] bbuf = new byte[bytesInCharArray(cbuf, cbuf_offset, cbuf_size)];
    return convertToBytes (cbuf, cbuf_offset, cbuf_size, bbuf, 0);

  }

  public byte[] convertToBytes (char[] cbuf, byte[] bbuf, int bbuf_offset) 
    throws CharConversionException {

    return convertToBytes(cbuf, 0, cbuf.length, bbuf, bbuf_offset);

  }





  // methods of Writer class (to implement to this class)

  public void close() throws IOException {
    out.close();
  }

  public void flush () throws IOException {
    // Encoder holds no bytes of its own, so flushing only forwards to the stream.
    out.flush();
  }

  public void setBadCharValue (char bad_char) throws CharConversionException {
    char[] buf = new char[1];
    buf[0] = bad_char;

    // Test if byte out for this char is writable
    convertToBytes(buf);

    // Reached only if the test encoding did not throw CharConversionException, so a char the
    // scheme cannot encode leaves the previous value and flag unchanged.
    this.bad_char = bad_char;
    bad_char_set = true;
  }






}
