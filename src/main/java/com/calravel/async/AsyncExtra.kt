/*
 * Runs one background request per instance, caches its result and hands it to whichever listener
 * is attached at that moment. requestData passes performRequest and onRequestResult to runAsync on
 * its first call only, and after that only reports whether a result has arrived. onRequestResult
 * stores the value and notifies the consumer. refresh moves the listener from an old instance to a
 * new one.
 */
package com.calravel.async

abstract class AsyncExtra<T, A, C> where A : AsyncExtra<T, A, C>, C : AsyncExtra.Listener<T, A, C> {
    private val self: A = this as A

    private var consumer: C? = null

    /**
     * Three states: null means never requested, false means a request is running, and true means a
     * result has been stored.
     */
    private var finished: Boolean? = null

    internal var result: Result<T>? = null
        private set

    val data: T? get() = result?.getOrNull()

    fun requestData(): Boolean {
        if (finished == null) {
            finished = false
            runAsync(::performRequest, ::onRequestResult)
        }
        return finished == true
    }

    protected abstract fun performRequest(): T // TODO Result<T>?

    protected open fun onRequestResult(result: T) {
        finished = true
        this.result = Result.success(result)
        consumer?.onReceiveAsyncResult(self, result)
    }

    interface Listener<T, A, C> where A : AsyncExtra<T, A, C>, C : AsyncExtra.Listener<T, A, C> {
        fun onReceiveAsyncResult(asyncExtra: A, result: T) // TODO Result<T>
    }

    companion object {
        fun <T, A, C> refresh(old: A?, actual: A, consumer: C): A where A : AsyncExtra<T, A, C>, C : AsyncExtra.Listener<T, A, C> {
            // Detaching the old instance keeps its late result from reaching the consumer, which
            // is now bound to actual.
            if (old != null) {
                old.consumer = null
            }
            actual.consumer = consumer
            return actual
        }
    }
}
