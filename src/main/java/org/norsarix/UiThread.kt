package org.norsarix

import android.os.Handler
import android.os.Looper

/**
 * The main thread and a handler that posts onto it, read from the main looper on each use.
 */
object UiThread {

    val thread: Thread
        get() = Looper.getMainLooper().thread

    val handler: Handler
        get() = Handler(Looper.getMainLooper())
}
