/*
 * Boxes a primitive long with the Long constructor, so each call returns a new object.
 */
package kotlin.coroutines.jvm.internal;

public final class Boxing {
   public static final Long a(long value) {
      return new Long(value);
   }
}
