/*
 * Builds intent action and extra names by appending a dot and the given name to two fixed
 * prefixes.
 */
package com.calravel.pma

object Keys {

    const val INTENT_ACTION = "com.lpm.Android.lpmapp.intent.action"
    const val INTENT_EXTRA = "com.lpm.Android.lpmapp.intent.extra"

    fun action(name: String): String = "$INTENT_ACTION.$name"

    fun extra(name: String): String = "$INTENT_EXTRA.$name"
}
