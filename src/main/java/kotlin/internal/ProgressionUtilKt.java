/*
 * Trims an integer progression's end so that it lies a whole number of steps from start.
 */
package kotlin.internal;

public final class ProgressionUtilKt {
   // Last element reached when stepping from start toward end
   public static final int a(int start, int end, int step) {
      if (step > 0) {
         // If start is not below end, end is returned unchanged.
         if (start < end) {
            int endRemainder = end % step;
            // Java % keeps the dividend's sign, so adding step maps a negative remainder into
            // 0..step-1.
            int endModulo = endRemainder < 0 ? endRemainder + step : endRemainder;
            int startRemainder = start % step;
            int startModulo = startRemainder < 0 ? startRemainder + step : startRemainder;
            int difference = (endModulo - startModulo) % step;
            // Example: start 1, end 9, step 3 gives remainders 0 and 1, a difference of -1, which
            // adjusts to 2, so end becomes 7.
            end -= difference < 0 ? difference + step : difference;
         }
      } else {
         if (!(step < 0)) {
            throw new IllegalArgumentException("Step is zero.");
         }

         if (start > end) {
            int negatedStep = -step;
            int startRemainder = start % negatedStep;
            int startModulo = startRemainder < 0 ? startRemainder + negatedStep : startRemainder;
            int endRemainder = end % negatedStep;
            int endModulo = endRemainder < 0 ? endRemainder + negatedStep : endRemainder;
            int difference = (startModulo - endModulo) % negatedStep;
            // Example: start 10, end 2, step -3 gives remainders 1 and 2, a difference of -1,
            // which adjusts to 2, so end rises to 4.
            end += difference < 0 ? difference + negatedStep : difference;
         }
      }

      return end;
   }
}
