/*
 * Tests AsyncExtra with a stub request that returns a fixed string and logs its thread, plus a
 * listener that collects results. A single request runs off the main thread and delivers on it,
 * and refresh silences the extra it replaces.
 */
package com.calravel.async

import android.os.Looper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AsyncExtraTest {

    class Extra(private val value: String) : AsyncExtra<String, Extra, Listener>() {
        /**
         * Thread-safe list, since the request writes from a worker thread while the test reads on
         * the main one.
         */
        val requestThreads = CopyOnWriteArrayList<Thread>()

        override fun performRequest(): String = value.also { requestThreads += Thread.currentThread() }
    }

    class Listener : AsyncExtra.Listener<String, Extra, Listener> {
        val received = mutableListOf<String>()

        override fun onReceiveAsyncResult(asyncExtra: Extra, result: String) {
            received += result
        }
    }

    /**
     * Results land on the paused main looper, so it is idled again and again, with 10 ms waits
     * between tries, up to 500 times or about 5 s.
     */
    private fun idleMainUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun requestRunsOnceOffTheMainThreadAndDeliversOnIt() {
        val listener = Listener()
        val extra = AsyncExtra.refresh(null, Extra("a"), listener)

        // The first call returns false and the data arrives later; a call after delivery returns
        // true.
        assertFalse(extra.requestData())
        idleMainUntil { extra.data != null }

        assertTrue(extra.requestData())
        assertEquals("a", extra.data)
        assertEquals(listOf("a"), listener.received)
        assertNotSame(Looper.getMainLooper().thread, extra.requestThreads.single())
    }

    @Test
    fun refreshDropsTheOldExtrasLateResult() {
        val listener = Listener()
        val old = AsyncExtra.refresh(null, Extra("old"), listener)
        old.requestData()
        // refresh is given the old extra, so the old result must not reach the listener even
        // though it still completes.
        val actual = AsyncExtra.refresh(old, Extra("new"), listener)
        actual.requestData()

        idleMainUntil { old.data != null && actual.data != null }

        assertEquals(listOf("new"), listener.received)
    }
}
