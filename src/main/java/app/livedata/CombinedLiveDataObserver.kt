/*
 * One Observer class serves several LiveData helpers, and which constructor is used sets the
 * behaviour. The five-argument constructor takes kind 0 or 1. The observer writes its own source's
 * latest value into lastFirst, reads the other source's latest value from sharedState, and calls
 * func only when both are non-null. The four-argument constructor fixes kind 2 and passes each
 * value, together with lastFirst, func and mediator, to a task run on the given executor.
 */
package app.livedata

import androidx.lifecycle.Observer
import com.amplitude.api.a_2

/**
 * Observer used by the LiveData helpers: kinds 0 and 1 combine two sources into [mediator],
 * kind 2 hands each value to an executor for a distinct-until-changed check.
 */
class CombinedLiveDataObserver<T, A, B> : Observer<T> {

    private val kind: Int

    private val lastFirst: kotlin.jvm.internal.Ref.ObjectRef<Any?>

    /**
     * For kinds 0 and 1 this holds the other source's ObjectRef, and for kind 2 it holds the
     * Executor. onChanged casts it according to kind.
     */
    private val sharedState: Any

    private val mediator: androidx.lifecycle.MediatorLiveData<Any?>

    private val func: (A, B) -> Any?

    constructor(
        executor: java.util.concurrent.Executor,
        lastFirst: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
        firstListener: (A, B) -> Any?,
        secondListener: androidx.lifecycle.MediatorLiveData<Any?>
    ) {
        this.kind = 2
        this.lastFirst = lastFirst
        this.sharedState = executor
        this.mediator = secondListener
        this.func = firstListener
    }

    constructor(

        lastFirst: kotlin.jvm.internal.Ref.ObjectRef<Any?>,

        lastSecond: kotlin.jvm.internal.Ref.ObjectRef<Any?>,

        secondListener: androidx.lifecycle.MediatorLiveData<Any?>,

        firstListener: (A, B) -> Any?,
        kind: Int

    ) {

        this.kind = kind

        this.lastFirst = lastFirst

        this.sharedState = lastSecond

        this.mediator = secondListener

        this.func = firstListener

    }

    @Suppress("UNCHECKED_CAST")

    override fun onChanged(value: T) {

        when (kind) {

            0 -> {

                lastFirst.element = value as Any?

                val sec = (sharedState as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element

                // A null value reaches mediator.l only when mediator.d() is non-null. A non-null
                // value calls func only once the other side is set. For example, if "a" arrives
                // while the second ref is still null, the value is stored but mediator is not
                // touched.
                if (value == null && mediator.d() != null) {

                    mediator.l(null)

                } else if (value != null && sec != null) {

                    mediator.l(func(value as A, sec as B))

                }

            }

            1 -> {

                lastFirst.element = value as Any?

                val first = (sharedState as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element

                if (value == null && mediator.d() != null) {

                    mediator.l(null)

                } else if (first != null && value != null) {

                    // func always gets the first source's value as its first argument, whichever
                    // source fired.
                    mediator.l(func(first as A, value as B))

                }

            }

            else -> (sharedState as java.util.concurrent.Executor).execute(

                a_2(

                    lastFirst,

                    func,

                    value as Any?,

                    mediator,

                    1

                )

            )

        }

    }

}
