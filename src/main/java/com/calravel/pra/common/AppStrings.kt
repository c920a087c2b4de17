package com.calravel.pra.common

import com.calravel.App
import com.calravel.R

object AppStrings {

    /**
     * Fills the app's name into the {app_name} placeholder of a string resource.
     */
    fun format(text: String): String =
        text.replace("{app_name}", App.ctx()!!.getString(R.string.app_name))
}
