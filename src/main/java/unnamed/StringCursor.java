package unnamed;

/**
 * Each successful consume drops the matched prefix from remaining. A failed one leaves it
 * untouched.
 */
final class StringCursor {
   String remaining;

   public StringCursor(final String s) { remaining = s; }

   public final boolean consume(final String s) {
      if (!remaining.startsWith(s)) return false;
      remaining = remaining.substring(s.length());
      return true;
   }

   /**
    * Strips every repeated leading copy of s. Returns false, with no change, when there is none.
    */
   public final boolean consumeAll(final String s) {
      if (!remaining.startsWith(s)) return false;
      final int l = s.length();
      while (remaining.startsWith(s))
         remaining = remaining.substring(l);
      return true;
   }
}
