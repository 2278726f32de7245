/*
 * Converts equalizer point lists to and from JSON text, and enum values to and from their names,
 * for Room columns. Point lists go through one shared lenient Json instance, so unknown keys are
 * skipped on read and null fields are left out on write. Enum reads are passed to each enum's own
 * fromString.
 */
package com.prirolin.peats.v2.core.database

import androidx.room.TypeConverter
import com.prirolin.peats.v2.core.database.model.EqPoint
import com.prirolin.peats.v2.core.model.data.EqType
import com.prirolin.peats.v2.core.model.data.HandleWay
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class EqConverters {
    // JSON序列化器实例,用于处理序列化和反序列化操作。
    private val json = Json {
        // 允许JSON解析过程中处理非标准格式的数据，增加了解析的鲁棒性。
        isLenient = true
        // 忽略解析过程中未知的键，避免因数据中存在未知键导致的解析失败。
        ignoreUnknownKeys = true
        // 当输入值不符合期望的类型时，尝试将其转换为期望的类型，增强了解析的灵活性。
        coerceInputValues = true
        // 美化JSON输出，使得序列化后的字符串更容易阅读和调试。
        prettyPrint = true
        // 当值为null时，避免在JSON中显式表示null，减小了序列化后的数据大小。
        explicitNulls = false
    }

    @TypeConverter
    fun fromEqPoints(value: List<EqPoint>): String {
        return json.encodeToString(ListSerializer(EqPoint.serializer()), value)
    }

    @TypeConverter
    fun toEqPoints(value: String): List<EqPoint> {
        return json.decodeFromString(ListSerializer(EqPoint.serializer()), value)
    }

    /**
     * Stores the constant's name, so renaming a constant changes what fromString must accept for
     * rows already stored.
     */
    @TypeConverter
    fun fromHandleWay(value: HandleWay): String = value.name

    @TypeConverter
    fun toHandleWay(value: String): HandleWay = HandleWay.fromString(value)

    @TypeConverter
    fun fromEqType(value: EqType): String = value.name

    @TypeConverter
    fun toEqType(value: String): EqType = EqType.fromString(value)

}
