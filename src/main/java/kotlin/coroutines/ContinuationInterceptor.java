/*
 * Coroutine context element interface declaring methods m and e and a constant j that begin$j sets
 * to 0. Its nested Key class supplies the single key instance for this element type.
 */
package kotlin.coroutines;

public interface ContinuationInterceptor extends CoroutineContext.Element {
   int j = begin$j();

   static int begin$j() {
      return 0;
   }

   <T> Continuation<T> m(Continuation<? super T> continuation);

   void e(Continuation<?> continuation);

   public static final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
      public static final ContinuationInterceptor.Key a = new ContinuationInterceptor.Key();
   }
}
