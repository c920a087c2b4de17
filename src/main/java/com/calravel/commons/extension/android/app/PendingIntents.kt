package com.calravel.commons.extension.android.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import java.util.concurrent.atomic.AtomicInteger

object PendingIntents {
    /**
     * PendingIntent matching ignores extras, so each call takes its own request code and keeps
     * its own intent's extras.
     */
    private val requestCode = AtomicInteger()

    fun getActivity(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getActivity(
            context, requestCode.getAndIncrement(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
}
