/*
 * Keeps the running application in a static slot so ctx() can hand out its context from anywhere.
 */
package com.calravel

import android.app.Application
import android.content.Context

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        // Set before super.onCreate, so ctx() already works while Hilt injects.
        instance = this
        super.onCreate()
    }

    companion object {
        private var instance: App? = null

        /**
         * The running application's context, null before the application starts.
         */
        @JvmStatic
        fun ctx(): Context? = instance
    }
}
