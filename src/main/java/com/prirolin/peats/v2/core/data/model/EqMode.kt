package com.prirolin.peats.v2.core.data.model

/**
 * Custom carries its own bands; every other mode is a preset with no parameters.
 */
sealed interface EqMode {
    data class Custom(val bands: List<EqBand>) : EqMode // 自定义

    data object Classic : EqMode // 经典

    data object BassBoost : EqMode // 低音增强

    data object BassReduce : EqMode // 低音减弱

    data object Popular : EqMode // 流行

    data object Rock : EqMode // 摇滚

    data object Folk : EqMode // 民谣

    data object Electronic : EqMode // 电子

    data object HipHop : EqMode // 嘻哈
}
