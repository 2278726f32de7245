/*
 * Lets Room store string lists and string-to-string maps as JSON text columns, with each read
 * converter reversing its matching write converter.
 */
package com.prirolin.peats.v2.core.database

import androidx.room.TypeConverter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class Converters {
    @TypeConverter
    fun fromStringList(value: String): List<String> {
        // Uses the default strict Json instance, so text that is malformed or not an array throws
        // rather than giving an empty list.
        return Json.decodeFromString(ListSerializer(String.serializer()), value)
    }

    @TypeConverter
    fun fromListString(list: List<String>): String {
        return Json.encodeToString(ListSerializer(String.serializer()), list)
    }

    @TypeConverter
    fun fromStringMap(value: String): Map<String, String> {
        // Keys and values must both be JSON strings; for example {"a":"1"} decodes to a map from
        // "a" to "1".
        return Json.decodeFromString(
            MapSerializer(keySerializer = String.serializer(), valueSerializer = String.serializer()),
            value
        )
    }

    @TypeConverter
    fun fromMapString(map: Map<String, String>): String {
        return Json.encodeToString(
            MapSerializer(keySerializer = String.serializer(), valueSerializer = String.serializer()),
            map
        )
    }

}
