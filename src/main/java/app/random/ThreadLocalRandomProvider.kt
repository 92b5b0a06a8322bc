/*
 * Gives RandomIntSource the calling thread's ThreadLocalRandom, fetched afresh on each read of
 * random.
 */
package app.random

import random.RandomIntSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomIntSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
