/*
 * Helpers for launching activities of the app package and for passing one Parcelable of launch
 * arguments under a shared key. Senders store it with pmaIntent, setLaunchArgs or
 * bundleOfLaunchArgs. Receivers read it back through Activity, Fragment and Bundle getters that
 * choose the typed getParcelable on Android 13 and later and the deprecated untyped one below.
 */
package com.calravel.pma

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Parcelable

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.calravel.commons.extension.android.os.toIntent

import kotlin.reflect.KClass

/**
 * Every writer and reader in this file uses this one key, so each intent or bundle carries at most
 * one launch argument.
 */
const val BUNDLE_KEY_LAUNCH_ARGS = "com.lpm.Android.lpmapp.LAUNCH_ARGS"

fun Bundle.toPmaIntent(componentClass: KClass<out Activity>): Intent =
  toIntent("com.lpm.Android.lpmapp", componentClass.java.name)

/**
 * Without launchArgs the intent carries only its component, and the getters then return null.
 */
fun pmaIntent(componentClass: KClass<out Activity>, launchArgs: Parcelable? = null): Intent {
  val result = Intent()
    .setClassName("com.lpm.Android.lpmapp", componentClass.java.name)
  if (launchArgs != null) {
    result.putExtra(BUNDLE_KEY_LAUNCH_ARGS, launchArgs)
  }
  return result
}

inline fun <reified T : Parcelable> Activity.getLaunchArgs(): T? {
  val all = intent.extras
  return if (all == null) {
    null
  } else {
    if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      all.getParcelable(BUNDLE_KEY_LAUNCH_ARGS, T::class.java)
    } else {
      @Suppress("DEPRECATION")
      all.getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
    }
  }
}

/**
 * Unlike getLaunchArgs, a missing extras bundle or a missing value throws IllegalStateException.
 */
inline fun <reified T : Parcelable> Activity.requireLaunchArgs(): T {
  val all = intent.extras
  val extra =
    if (all == null) {
      null
    } else {
      if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        all.getParcelable(BUNDLE_KEY_LAUNCH_ARGS, T::class.java)
      } else {
        @Suppress("DEPRECATION")
        all.getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
      }
    }
  return checkNotNull(extra) { "Activity doesn't have any launching arguments" }
}

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
  if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getParcelable(key, T::class.java)
  } else {
    @Suppress("DEPRECATION")
    getParcelable(key)
  }

/**
 * Untyped, so callers must cast the result themselves.
 */
val Fragment.launchArgs: Parcelable?
  get() {
    val all = arguments
    return if (all == null) {
      null
    } else {
      if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        all.getParcelable(BUNDLE_KEY_LAUNCH_ARGS, Parcelable::class.java)
      } else {
        @Suppress("DEPRECATION")
        all.getParcelable(BUNDLE_KEY_LAUNCH_ARGS)
      }
    }
  }

fun Fragment.setLaunchArgs(data: Parcelable?) {
  arguments = bundleOfLaunchArgs(data)
}

/**
 * A null data value is still stored under the key, and it reads back as null.
 */
fun bundleOfLaunchArgs(data: Parcelable?) =
  bundleOf(BUNDLE_KEY_LAUNCH_ARGS to data)
