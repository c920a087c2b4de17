/*
 * Turns Rx tick emissions into a fraction for the player's circular buffer indicator, using a
 * shared counter.
 */
package com.calravel.pma.feature.player.view

import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger

internal class BufferProgressConsumer(private val counter: AtomicInteger, private val step: Int,
                                      private val count: Int, private val fragment: PlayerControlFragment) :
    Consumer<Number> {
    // Advances the buffer progress by one step on each tick
    fun accept(tick: Long) {
        // getAndAdd returns the value before adding, so with step 5 and count 100 the ticks show
        // 0, then 0.05.
        val progress = counter.getAndAdd(step).toFloat() / count
        fragment.expanded.holoCircularBufferProgress.setProgress(progress)
    }

    /**
     * Only the counter sets the progress; the tick value is never used.
     */
    override fun accept(tick: Number) {
        accept(tick.toLong())
    }
}
