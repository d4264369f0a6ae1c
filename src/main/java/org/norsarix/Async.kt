/*
 * Runs work on a shared background pool and hands objects back to the UI thread. doAsync wraps the
 * receiver in a WeakRefHolder before submitting, so the task can call runIfAlive, which delivers
 * the object only while it is still reachable. Both dispatch helpers run inline on UiThread.thread
 * and post to its handler otherwise.
 */
package org.norsarix

import android.content.Context
import java.lang.ref.WeakReference
import java.util.concurrent.Future

/**
 * Used when doAsync gets no handler argument; passing null instead makes doAsync swallow the
 * exception.
 */
private val defaultErrorHandler: (Throwable) -> Unit = Throwable::printStackTrace

fun Context.runOnUiThread(f: (ctx: Context) -> Unit) {
    if (UiThread.thread == Thread.currentThread()) {
        f(this)
    } else {
        UiThread.handler.post { f(this) }
    }
}

fun <T> WeakRefHolder<T>.runIfAlive(f: (obj: T) -> Unit): Boolean {
    // Read once into a local so the lambda holds it strongly, and a posted call cannot see it
    // collected.
    val forInvocation = ref.get()
    if (forInvocation != null) {
        if (UiThread.thread == Thread.currentThread()) {
            f(forInvocation)
        } else {
            UiThread.handler.post { f(forInvocation) }
        }
        // True means f was run or queued, not that a posted call has finished.
        return true
    }
    return false
}

fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = defaultErrorHandler, task: WeakRefHolder<T>.() -> Unit): Future<Unit> {
    val weakRef = WeakRefHolder(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            task(weakRef)
        } catch (e: Throwable) {
            exceptionHandler?.invoke(e)
        }
    }
}
