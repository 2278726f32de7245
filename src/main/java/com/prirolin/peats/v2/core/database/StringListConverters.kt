/*
 * Converts string lists to JSON array text for a Room column and back; for example, the list a, b
 * is stored as ["a","b"].
 */
package com.prirolin.peats.v2.core.database

import androidx.room.TypeConverter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class StringListConverters {
    @TypeConverter
    fun fromStringList(value: List<String>): String {
        return Json.encodeToString(ListSerializer(String.serializer()), value)
    }

    @TypeConverter
    fun toStringList(value: String): List<String> {
        // Throws on text that is not a JSON array of strings.
        return Json.decodeFromString(ListSerializer(String.serializer()), value)
    }
}
