/*
 * Holds one shared instance in the static field a and has no other state.
 */
package kotlin;

public final class UNINITIALIZED_VALUE {
   public static final UNINITIALIZED_VALUE a = new UNINITIALIZED_VALUE();
}
