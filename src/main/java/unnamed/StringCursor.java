package unnamed;

/**
 * Each successful consume drops the matched prefix from remaining. A failed one leaves it
 * untouched.
 */
final class StringCursor {
   String remaining;

   public StringCursor(final String text) { remaining = text; }

   public final boolean consume(final String prefix) {
      if (!remaining.startsWith(prefix)) return false;
      remaining = remaining.substring(prefix.length());
      return true;
   }

   /**
    * Strips every repeated leading copy of prefix. Returns false, with no change, when there is
    * none.
    */
   public final boolean consumeAll(final String prefix) {
      if (!remaining.startsWith(prefix)) return false;
      final int length = prefix.length();
      while (remaining.startsWith(prefix))
         remaining = remaining.substring(length);
      return true;
   }
}
