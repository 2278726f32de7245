package com.prirolin.peats.v2.core.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// 预设 EQ 的 Entity 结构
@Entity(tableName = "preset_eq")
data class PresetEqEntity(

    @PrimaryKey
    val id: String,

    // EQ 名称
    @ColumnInfo
    val eqName: String,

    // EQ 图片
    @ColumnInfo
    val eqImage: String,

    // 主增益
    @ColumnInfo
    val masterGain: Double,

    // EQ 曲线
    @ColumnInfo
    val eqPoints: String,

    // 处理方式
    @ColumnInfo
    val handleWay: String,

    // 协议版本
    @ColumnInfo
    val protocolVersion: String,

    // EQ 类型
    @ColumnInfo
    val type: String,

    @ColumnInfo
    val orderValue: Int,

    @ColumnInfo
    val otaCode: String?,

    @ColumnInfo
    val eqCode: String?
)
