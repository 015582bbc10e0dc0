/*
 * Hands out the Random held by a RandomThreadLocal, cast from get().
 */
package app.random

import java.util.Random

class ThreadLocalRandomProvider() : RandomProvider() {

    val randomHolder = RandomThreadLocal()

    public override fun getRandom(): Random {
        return randomHolder.get() as Random
    }
}
