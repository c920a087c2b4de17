package com.calravel.async

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Runs request off the main thread and hands its result to onResult on the main thread.
 */
fun <T> runAsync(request: () -> T, onResult: (T) -> Unit): Disposable =
    // Wrapped, since RxJava carries no null and a request's result may be null.
    Single.fromCallable { Result.success(request()) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { result -> onResult(result.getOrThrow()) }
