/*
 * Base for continuations allowed only in the empty coroutine context. The constructor rejects a
 * parent continuation whose context is anything other than EmptyCoroutineContext.a, and getContext
 * always reports that same object.
 */
package kotlin.coroutines.jvm.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedContinuationImpl extends BaseContinuationImpl {
   public RestrictedContinuationImpl(Continuation<Object> continuation) {
      super(continuation);
      boolean hasEmptyContext;
      // A null continuation skips the check entirely.
      if (continuation != null) {
         // This is an identity comparison, so only that exact instance passes.
         if (continuation.getContext() == EmptyCoroutineContext.a) {
            hasEmptyContext = true;
         } else {
            hasEmptyContext = false;
         }

         if (!hasEmptyContext) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
         }
      }

   }

   @Override
   public final CoroutineContext getContext() {
      return EmptyCoroutineContext.a;
   }
}
