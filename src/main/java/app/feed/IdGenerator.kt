/*
 * Holds one counter shared across threads; AtomicInteger starts at zero and updates atomically.
 */
package app.feed

import java.util.concurrent.atomic.AtomicInteger

object IdGenerator {
    val counter = AtomicInteger()
}
