/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.prirolin.peats.v2.feature.eq.preset

/** 始终返回 null 的单例函数。 */
object EqPresetNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
