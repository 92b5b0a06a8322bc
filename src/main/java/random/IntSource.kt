/*
 * Abstract int source whose companion serves as a shared default instance and forwards each
 * nextInt2 call to one ThreadLocalRandomProvider.
 */
package random

import app.random.ThreadLocalRandomProvider
import java.io.Serializable

public abstract class IntSource {
    public abstract fun nextInt2(): Int

    public companion object Default: IntSource(), Serializable {

        private val DEFAULT_SOURCE: IntSource = ThreadLocalRandomProvider()

        override fun nextInt2(): Int = DEFAULT_SOURCE.nextInt2()
    }
}
