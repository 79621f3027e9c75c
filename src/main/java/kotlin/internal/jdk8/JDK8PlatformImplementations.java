/*
 * Chooses the Random implementation for the runtime. b returns a PlatformThreadLocalRandom when
 * the Android SDK level is 24 or higher or unknown, and a FallbackThreadLocalRandom for a known
 * level below 24, such as 23. The level is read once by reflection into ReflectSdkVersion.a, which
 * b consults on every call.
 */
package kotlin.internal.jdk8;

import kotlin.internal.jdk7.JDK7PlatformImplementations;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class JDK8PlatformImplementations extends JDK7PlatformImplementations {
   @Override
   public final Random b() {
      Boolean isAtLeast24;
      if (JDK8PlatformImplementations.ReflectSdkVersion.a != null) {
         if (JDK8PlatformImplementations.ReflectSdkVersion.a < 24) {
            isAtLeast24 = false;
         } else {
            isAtLeast24 = true;
         }
      } else {
         isAtLeast24 = null;
      }

      // Off Android the SDK level is unknown and the platform random is used
      boolean usePlatformRandom;
      if (isAtLeast24 != null) {
         usePlatformRandom = isAtLeast24;
      } else {
         usePlatformRandom = true;
      }

      // A new Random object is created on every call; only the SDK level is cached.
      Random random;
      if (usePlatformRandom) {
         random = new PlatformThreadLocalRandom();
      } else {
         random = new FallbackThreadLocalRandom();
      }

      return random;
   }

   /**
    * The static initializer of this nested class runs once, on the first read of a, so the
    * reflection cost is paid only once.
    */
   public static final class ReflectSdkVersion {
      public static final Integer a;

      // Android SDK level read by reflection, null when unavailable or not positive
      static {
         Integer sdkInt;
         try {
            // The static field is read with a null receiver; a missing class or field throws, and
            // the catch below turns that into null.
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer) {
               sdkInt = (Integer) value;
            } else {
               sdkInt = null;
            }
         } catch (Throwable e) {
            sdkInt = null;
         }

         boolean isValid;
         if (sdkInt != null && sdkInt > 0) {
            isValid = true;
         } else {
            isValid = false;
         }

         if (isValid) {
            a = sdkInt;
         } else {
            a = null;
         }

      }
   }
}
