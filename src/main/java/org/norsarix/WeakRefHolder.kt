/*
 * Wraps a WeakReference so extensions such as runIfAlive can target it.
 */
package org.norsarix

import java.lang.ref.WeakReference

class WeakRefHolder<T>
(val ref: WeakReference<T>)
