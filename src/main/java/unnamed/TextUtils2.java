/*
 * Two plain string helpers; loading the class also constructs a Bootstrap.
 */
package unnamed;

public final class TextUtils2 {
   static {new Bootstrap();}

   public static String intToString(final Integer i) { return i.toString(); }
   public static String identity(final String s)     { return s;            }
}
