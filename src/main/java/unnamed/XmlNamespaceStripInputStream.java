package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips the first {@code xmlns="..."} attribute found in the stream.
 */
final class XmlNamespaceStripInputStream extends FilterInputStream {
   /**
    * The lookahead is 200 bytes, counting the 'x' already read. An xmlns attribute longer than
    * that, up to its closing quote, is not recognised.
    */
   private byte[] buffer = new byte[200];
   private boolean namespaceStripped = false;

   /**
    * Wrapped in a BufferedInputStream so that mark and reset work whatever the source stream
    * supports.
    */
   public XmlNamespaceStripInputStream(final InputStream in) { super(new BufferedInputStream(in)); }

   @Override
   public final int read() throws IOException {
      int c = in.read();
      // Only the first matching attribute is removed. After that, bytes pass straight through with
      // no lookahead.
      if (c == 'x' && !namespaceStripped) {
         int matchLength = -1;
         buffer[0] = (byte) c;
         // Peeking between mark and reset leaves the stream position unchanged unless a match is
         // confirmed.
         in.mark(buffer.length);
         final int peeked = in.read(buffer, 1, buffer.length - 1);
         in.reset();
         final String lookahead = new String(buffer, 0, 1 + peeked);
         final StringCursor cursor = new StringCursor(lookahead);
         if (cursor.consume("xmlns")) {
            cursor.consumeAll(" ");
            if (cursor.consume("=")) {
               cursor.consumeAll(" ");
               if (cursor.consume("\"")) {
                  // skip past the closing quote of the attribute value
                  final int quote = cursor.remaining.indexOf("\"");
                  final boolean found;
                  if (quote < 0) found = false;
                  else {
                     cursor.remaining = cursor.remaining.substring("\"".length() + quote);
                     found = true;
                  }
                  if (found) matchLength = lookahead.length() - cursor.remaining.length();
               }
            }
         }
         // matchLength counts the matched text, including the 'x' already read. For example,
         // xmlns="a" gives 9, so 8 more bytes are skipped and the byte after the closing quote is
         // returned.
         if (matchLength > 0) {
            for (int i = 0; i < matchLength - 1; i++)
               in.read();
            c = in.read();
            namespaceStripped = true;
         }
      }
      return c;
   }

   @Override
   public final int read(final byte[] b) throws IOException { return read(b, 0, b.length); }

   /**
    * Goes byte by byte through read() so that every byte passes the stripping check. Returns -1
    * only when no byte was read.
    */
   @Override
   public final int read(final byte[] b, final int off, final int len) throws IOException {
      int count = 0;
      for ( ; count < len; ++count) {
         final int c = read();
         if (c != -1) b[count + off] = (byte) c;
         else return count == 0 ? -1 : count;
      }
      return len;
   }
}
