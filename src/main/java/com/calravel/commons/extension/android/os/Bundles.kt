package com.calravel.commons.extension.android.os

import android.content.Intent
import android.os.Bundle

/**
 * An intent for the explicit component, with this bundle's entries as its extras.
 */
fun Bundle.toIntent(packageName: String, className: String): Intent =
    Intent().setClassName(packageName, className).putExtras(this)
