/*
 * Checked exception that carries no detail, a message, or an UnsupportedEncodingException as its
 * cause.
 */
package barcode.writer;

import java.io.UnsupportedEncodingException;

public final class WriterException extends Exception {

  public WriterException() {
  }

  public WriterException(UnsupportedEncodingException uee) {
    super(uee);
  }

  public WriterException(String s) {
    super(s);
  }

}
