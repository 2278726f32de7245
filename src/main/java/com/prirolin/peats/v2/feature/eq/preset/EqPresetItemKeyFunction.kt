package com.prirolin.peats.v2.feature.eq.preset

import com.prirolin.peats.v2.core.model.data.Equalizer

/** 将按条目取 key 的函数转为按下标取 key 的 (index) -> Any。 */
class EqPresetItemKeyFunction(
    private val key: (Equalizer) -> Any,
    private val items: List<Equalizer>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index falls outside items, so items must be the same
     * list the grid counts.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
