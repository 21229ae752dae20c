package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A very simple recorder of timing information.
 * <p/>
 * The recorded data can contain:
 * <ul>
 * <li>A hierarchy of child timings.</li>
 * <li>A flat mapping of data (String -&gt; Number)</li>
 * </ul>
 *
 * @see #stop()
 */
public final class PerfTimer {
   /**
    * Not synchronized. Callers fill both maps directly.
    */
   public final Map<String, List<PerfTimer>> children = new HashMap<String, List<PerfTimer>>();
   public final Map<String, Number> values = new HashMap<String, Number>();

   private final long startNanos;
   private long stopNanos;

   @Deprecated
   public PerfTimer() { this(System.nanoTime()); }
   /**
    * nanos must be a System.nanoTime() reading, since stop() subtracts it from one.
    */
   public PerfTimer(final long nanos) {
      startNanos = nanos;
      stopNanos = -1;
   }

   public final PerfTimer stop() {
      stopNanos = System.nanoTime();
      return this;
   }

   /**
    * Gives milliseconds after truncating to whole microseconds, so 1,234,567 ns gives "1.234".
    * This is meaningful only after stop().
    */
   @Override
   public final String toString() { return String.valueOf(TimeUnit.NANOSECONDS.toMicros(stopNanos - startNanos) / 1000.0); }
}
