/*
 * Static comparison helpers: a compares two possibly-null Comparables, and b returns the object
 * held in NaturalOrderComparator.a.
 */
package kotlin.comparisons;

import java.util.Comparator;

public final class ComparisonsKt extends ComparisonsKt___ComparisonsKt {
   // Null sorts before any non-null value
   public static int a(Comparable first, Comparable second) {
      int result;
      // The identity check comes first, so the same reference or two nulls give 0 without calling
      // compareTo.
      if (first == second) {
         result = 0;
      } else if (first == null) {
         result = -1;
      } else if (second == null) {
         result = 1;
      } else {
         result = first.compareTo(second);
      }

      return result;
   }

   public static Comparator b() {
      return NaturalOrderComparator.a;
   }
}
