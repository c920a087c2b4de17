/*
 * Inflates the player controls and, between onStart and onStop, drives the buffer ring: a
 * main-thread interval ticks, and each tick goes to a BufferProgressConsumer built with a fresh
 * counter, the step, the total and this fragment, which exposes the ring through expanded.
 */
package com.calravel.pma.feature.player.view

import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.calravel.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class PlayerControlFragment : Fragment(R.layout.player_control) {

    /** The views of the expanded player. */
    class Expanded(view: View) {
        val holoCircularBufferProgress: HoloCircularProgressBar = ViewCompat.requireViewById(view, R.id.holoCircularBufferProgress)
    }

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var expanded: Expanded
        private set

    private var bufferTicks: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expanded = Expanded(view)
    }

    override fun onStart() {
        super.onStart()
        // count / step + 1 ticks, so the last one shows the buffer full.
        bufferTicks = Observable.interval(0, TICK_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .take(BUFFER_COUNT / BUFFER_STEP + 1L)
            .subscribe(BufferProgressConsumer(AtomicInteger(), BUFFER_STEP, BUFFER_COUNT, this))
    }

    override fun onStop() {
        // Stops the ticks while the fragment isn't started; the next onStart begins again with a
        // new counter at zero.
        bufferTicks?.dispose()
        super.onStop()
    }

    companion object {
        /**
         * With these values, 100 / 5 + 1 = 21 ticks, the first at once and the last 2000 ms later.
         */
        private const val BUFFER_STEP = 5
        private const val BUFFER_COUNT = 100
        private const val TICK_MILLIS = 100L
    }
}
