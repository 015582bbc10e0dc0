/*
 * Subclasses decide which Random instance getRandom returns, and where it comes from.
 */
package app.random

import java.util.Random

/** Hands out the java.util.Random that a caller draws from. */
abstract class RandomProvider {
    abstract fun getRandom(): Random
}
