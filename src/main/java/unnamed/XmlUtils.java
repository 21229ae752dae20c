/*
 * Parses XML into DOM documents and reads text by slash-separated path. One factory, built when
 * the class loads, has external general and parameter entities and external DTD loading switched
 * off where the parser supports those features. parseDocument reads its input through
 * XmlNamespaceStripInputStream, so the first xmlns attribute is dropped before parsing, and any
 * failure is rethrown unchecked. selectText walks the path from a given node and returns the
 * trimmed text of the node it reaches.
 */
package unnamed;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils {
   static {
      new Bootstrap();
      LogFactory.getLog(XmlUtils.class);
   }

   private static DocumentBuilderFactory factory = createFactory();

   private static DocumentBuilderFactory createFactory() {
      final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      disableFeature(f, "http://xml.org/sax/features/external-general-entities");
      disableFeature(f, "http://xml.org/sax/features/external-parameter-entities");
      disableFeature(f, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
      return f;
   }

   /**
    * A parser that rejects a feature keeps its default for it instead of failing factory creation.
    */
   private static void disableFeature(final DocumentBuilderFactory f, final String feature) {
      try {
         f.setFeature(feature, false);
      } catch (final ParserConfigurationException ignored) {}
   }

   public static String selectText(final String path, final Node root) {
      if (root == null) return null;
      Node node = root;
      {
         int start = 0;
         // Each segment either names the current node or one of its direct children, the first
         // such child being taken; for a root a holding b, path a/b stays on a, then steps to b. A
         // segment with no match ends the walk with null.
         for (int end = 0; start < path.length(); start = end + 1) {
            final String name;
            end = path.indexOf("/", start);
            if (end == -1) name = path.substring(start);
            else name = path.substring(start, end);
            if (node == null || !node.getNodeName().equals(name)) {
               boolean matched = false;
               final NodeList children = node.getChildNodes();
               for (int i = 0; i < children.getLength(); i++)
                  if (children.item(i).getNodeName().equals(name)) {
                     node = children.item(i);
                     matched = true;
                     break;
                  }
               if (!matched) {
                  node = null;
                  break;
               }
            }
            if (end == -1) break;
         }
      }
      final String value;
      // The first child's value is usually the text inside an element; a childless node gives its
      // own value, and a failed path gives null.
      if      (node != null && node.getFirstChild() != null) value = node.getFirstChild().getNodeValue();
      else if (node != null)                                 value = node.getNodeValue();
      else                                                   value = null;
      return value == null ? null : value.trim();
   }

   public static Document parseDocument(final InputStream input) {
      try {
         final InputStream strippedInputStream = new XmlNamespaceStripInputStream(input);
            final DocumentBuilder builder = factory.newDocumentBuilder();
            final Document document = builder.parse(strippedInputStream);
         // Closing the wrapper also closes the caller's stream, since FilterInputStream and
         // BufferedInputStream pass close down.
         strippedInputStream.close();
         return document;
      } catch (final Throwable e) { throw rethrow(e); }
   }

   /**
    * Rethrows any throwable without declaring it.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown as it is and no
      // RuntimeException is ever returned; callers write throw rethrow(e) only so their code ends
      // in a throw statement.
      throw (T) thrown;
   }
}
