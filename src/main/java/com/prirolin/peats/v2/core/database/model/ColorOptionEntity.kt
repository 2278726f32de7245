/*
 * Room table of colour variants and their image names for a product, linked to ProductEntity by a
 * foreign key.
 */
package com.prirolin.peats.v2.core.database.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * @param colorCode 产品颜色码，大部分情况下能根据产品颜色码+耳塞方位（左右）找到对应的图片。但有的产品这种策略不适用，会用其他策略
 * @param productImage 产品图片id，产品默认在耳机充电仓，耳机分离后切换为左右耳塞图片显示。号角类型只有产品图片没有耳塞图片
 * @param leftImage 左耳塞图片
 * @param rightImage 右耳塞图片，部分产品没有耳塞图片了盒子上显示耳塞分离动效
 */
@Entity(
    tableName = "colorOption",
    foreignKeys = [
        ForeignKey(
            entity = ProductEntity::class,
            parentColumns = ["id"],
            childColumns = ["productId"],
            onDelete = ForeignKey.CASCADE, // 级联删除
        ),
    ],
    indices = [
        Index(value = ["productId"]),
    ],
)
data class ColorOptionEntity(
    @PrimaryKey
    val id: Long,
    val productId: Long,
    val colorCode: Int,
    val productImage: String,
    val leftImage: String,
    val rightImage: String?,
    val doudiStatus: Boolean,
)
