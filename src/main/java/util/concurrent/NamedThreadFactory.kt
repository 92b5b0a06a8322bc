/*
 * Creates threads that all share one given name and one daemon flag.
 */
package util.concurrent

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(private val threadName: String, private val daemon: Boolean): ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, threadName).apply {
            // Daemon threads do not keep the JVM alive on their own.
            isDaemon = daemon
        }
    }
}
