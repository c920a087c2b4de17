/*
 * Launches InitialActivity in Robolectric, checks that App.ctx() returns the test application,
 * then advances the main looper 100 ms at a time and records the buffer ring's progress after each
 * step.
 */
package com.calravel

import android.os.Looper

import com.calravel.activity.InitialActivity
import com.calravel.pma.feature.player.view.PlayerControlFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// RxJava's scheduler then reads the clock that the main looper runs on.
@Config(instrumentedPackages = ["io.reactivex.rxjava3.core"])
class InitialActivityTest {

    @Test
    fun launcherStartsAppAndFillsTheBufferProgressStepByStep() {
        // setup() drives the activity through onStart and onResume, so the buffer interval is
        // already subscribed.
        val activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        assertSame(RuntimeEnvironment.getApplication(), App.ctx())

        val fragment = activity.supportFragmentManager.fragments.single() as PlayerControlFragment
        val progress = fragment.expanded.holoCircularBufferProgress
        val shown = mutableListOf(progress.getProgress())
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shown += progress.getProgress()
        }
        // Expected values run 0, 0.05, up to 1.0 at step 20, then stay at 1.0 for the last five
        // steps once the 21 ticks run out; for example, step 3 is 15 / 100 = 0.15.
        assertEquals((0..25).map { minOf(it * 5, 100) / 100f }, shown)
    }
}
