/*
 * Defines a Reader base that turns bytes from an InputStream into chars, leaving the actual
 * decoding to subclasses through two abstract methods: one counts the chars a byte range yields,
 * the other writes them into a caller's array. The convenience overloads default to the whole
 * array or size a fresh array exactly before delegating. close forwards to the stream.
 */
package gnu.java.io.decode;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public abstract class Decoder extends Reader {

  /**
   * Static, so Decoder and all subclasses share one value, which getSchemeName returns.
   */
  protected static String scheme_name = "undefined";
  protected static String scheme_description = "undefined";

  protected InputStream in;

  public abstract int charsInByteArray(byte[] bbuf, int bbuf_offset,
				       int bbuf_size) 
    throws CharConversionException;
  
  public abstract char[] convertToChars(byte[] bbuf, int bbuf_offset, 
					int bbuf_size, char[] cbuf, 
					int cbuf_offset)
    throws CharConversionException;

  public static String getSchemeName () {
    return scheme_name;
  }

  public static String getSchemeDescription () {
    return scheme_description;
  }


  // constructors

  public Decoder (InputStream in) {
    this.in=in;
  }





  // utility methods

  public int charsInByteArray (byte[] bbuf) 
    throws CharConversionException {

    return charsInByteArray(bbuf, 0, bbuf.length);

  }

  public char[] convertToChars (byte[] bbuf) 
    throws CharConversionException {

    return convertToChars(bbuf, 0, bbuf.length);


  }

  public char[] convertToChars (byte[] bbuf, int bbuf_offset, int bbuf_size) 
    throws CharConversionException {
    
    // The subclass counts first, so the new array is exactly filled when conversion writes from
    // index 0.
    char[] cbuf = new char[charsInByteArray (bbuf, bbuf_offset, bbuf_size)];
    return convertToChars (bbuf, bbuf_offset, bbuf_size, cbuf, 0);

  }

  public char[] convertToChars (byte[] bbuf, char[] cbuf, int cbuf_offset) 
    throws CharConversionException {

    return convertToChars(bbuf, 0, bbuf.length, cbuf, cbuf_offset);

  }






  // methods of Reader class (to implement to this class)

  public void close() throws IOException {
    in.close();
  }

  public boolean ready () throws IOException {

    // Always false, so ready never tells a caller that a read will not block.
    return false;

  }


}
