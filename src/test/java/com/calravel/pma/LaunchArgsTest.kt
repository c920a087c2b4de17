/*
 * Checks the launch-args helpers with an Intent as the Parcelable. The Intent survives an
 * activity's starting intent, a bundle turned into an explicit lpmapp intent, and fragment
 * arguments. An activity started without args reports none from getLaunchArgs, and
 * requireLaunchArgs throws.
 */
package com.calravel.pma

import android.content.ComponentName
import android.content.Intent

import androidx.fragment.app.Fragment

import com.calravel.activity.InitialActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchArgsTest {

    /**
     * The asserts expect Keys to prefix these names with com.lpm.Android.lpmapp.intent.action and
     * com.lpm.Android.lpmapp.intent.extra.
     */
    private val args = Intent(Keys.action("PLAY")).putExtra(Keys.extra("STATION"), 14)

    @Test
    fun launchArgsRoundTripThroughActivityBundleAndFragment() {
        val activity = Robolectric.buildActivity(InitialActivity::class.java, pmaIntent(InitialActivity::class, args)).create().get()
        assertEquals("com.lpm.Android.lpmapp.intent.action.PLAY", activity.requireLaunchArgs<Intent>().action)
        assertEquals(14, activity.getLaunchArgs<Intent>()!!.getIntExtra("com.lpm.Android.lpmapp.intent.extra.STATION", 0))

        val intent = bundleOfLaunchArgs(args).toPmaIntent(InitialActivity::class)
        assertEquals(ComponentName("com.lpm.Android.lpmapp", InitialActivity::class.java.name), intent.component)
        // assertSame needs the very object back, not an equal one.
        assertSame(args, intent.extras!!.getParcelableCompat<Intent>(BUNDLE_KEY_LAUNCH_ARGS))

        val fragment = Fragment().apply { setLaunchArgs(args) }
        // launchArgs is typed only as Parcelable, so comparing by identity needs no cast.
        assertSame(args, fragment.launchArgs)
    }

    @Test
    fun activityStartedWithoutArgsHasNone() {
        val activity = Robolectric.buildActivity(InitialActivity::class.java, pmaIntent(InitialActivity::class)).create().get()
        assertNull(activity.getLaunchArgs<Intent>())
        // No launch-args extra was written, so getLaunchArgs gives null and requireLaunchArgs
        // throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { activity.requireLaunchArgs<Intent>() }
    }
}
