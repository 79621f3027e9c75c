/*
 * Lazy whose value is already computed when it is built. getValue just returns the stored field,
 * and toString prints it, showing null as "null".
 */
package kotlin;

import java.io.Serializable;

public final class InitializedLazyImpl<T> implements Lazy<T>, Serializable {
   public final T a;

   public InitializedLazyImpl(T value) {
      this.a = value;
   }

   @Override
   public final T getValue() {
      return this.a;
   }

   @Override
   public final String toString() {
      return String.valueOf(this.getValue());
   }
}
