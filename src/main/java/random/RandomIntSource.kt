/*
 * Implements nextInt2 by calling nextInt on the Random that a subclass supplies.
 */
package random

import java.util.Random

public abstract class RandomIntSource : IntSource() {
    public override fun nextInt2(): Int = random.nextInt()

    public abstract val random: Random
}
