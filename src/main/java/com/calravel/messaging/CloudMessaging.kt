package com.calravel.messaging

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class CloudMessaging @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * A new token means messages can arrive from now on, so the channel they post to must exist.
     */
    fun onFcmNewToken() {
        MessagingService.createNotificationChannel(context)
    }
}
