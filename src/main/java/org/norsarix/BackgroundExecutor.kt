/*
 * Holds one process-wide thread pool sized at twice the processor count, e.g. 8 threads on 4
 * cores.
 */
package org.norsarix

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object BackgroundExecutor {
    private val executor: ExecutorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2)

    fun <T> submit(task: () -> T): Future<T> = executor.submit(Callable { task() })
}
