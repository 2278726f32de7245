/*
 * Converts FeatureCommand to and from JSON through JsonElement trees, so it only works with a Json
 * format. Decoding reads each known key and passes integer fields through parseJsonToInt, which
 * accepts numbers, decimal strings and "0x" hex strings. Encoding writes the object back, leaving
 * out null fields and empty lists.
 */
package com.prirolin.peats.v2.core.model.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * getCmd/setCmd 等整数字段既可以是 number（10），也可以是 hex string（"0x0A"）。
 * 使用自定义序列化器统一处理。
 */
class FeatureCommandSerializer : KSerializer<FeatureCommand> {

    /**
     * Both directions read and write JsonElement trees directly, so these element types do not
     * steer the actual encoding.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("FeatureCommand") {
        element<String?>("featureName", isOptional = true)
        element<String?>("description", isOptional = true)
        element<Int>("own", isOptional = true)
        element<Int?>("getCmd", isOptional = true)
        element<String?>("getCmdHex", isOptional = true)
        element<Int?>("setCmd", isOptional = true)
        element<String?>("setCmdHex", isOptional = true)
        element<JsonArray>("statusList", isOptional = true)
        element<JsonArray>("statusListForSet", isOptional = true)
        element<JsonObject?>("statusMeaning", isOptional = true)
        element<JsonObject?>("statusMeaningForSet", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): FeatureCommand {
        require(decoder is JsonDecoder)
        val jsonObject = decoder.decodeJsonElement().let {
            // A top-level value that is not an object, such as an array, yields FeatureCommand()
            // with its defaults.
            if (it is JsonObject) it else return FeatureCommand()
        }

        // getCmd and setCmd skip JsonNull so an explicit null stays null, whereas a null own goes
        // through parseJsonToInt and becomes 0; for string fields a non-primitive value makes
        // jsonPrimitive throw.
        return FeatureCommand(
            featureName = jsonObject["featureName"]?.jsonPrimitive?.contentOrNull,
            description = jsonObject["description"]?.jsonPrimitive?.contentOrNull,
            own = jsonObject["own"]?.let { parseJsonToInt(it) } ?: 0,
            getCmd = jsonObject["getCmd"]?.takeIf { it !is JsonNull }?.let { parseJsonToInt(it) },
            getCmdHex = jsonObject["getCmdHex"]?.jsonPrimitive?.contentOrNull,
            setCmd = jsonObject["setCmd"]?.takeIf { it !is JsonNull }?.let { parseJsonToInt(it) },
            setCmdHex = jsonObject["setCmdHex"]?.jsonPrimitive?.contentOrNull,
            statusList = jsonObject["statusList"]?.let { parseJsonToIntList(it) } ?: emptyList(),
            statusListForSet = jsonObject["statusListForSet"]?.let { parseJsonToIntList(it) } ?: emptyList(),
            statusMeaning = jsonObject["statusMeaning"]?.let { parseJsonToStringMap(it) },
            statusMeaningForSet = jsonObject["statusMeaningForSet"]?.let { parseJsonToStringMap(it) }
        )
    }

    override fun serialize(encoder: Encoder, value: FeatureCommand) {
        require(encoder is JsonEncoder)
        val jsonObject = buildJsonObject {
            value.featureName?.let { put("featureName", JsonPrimitive(it)) }
            value.description?.let { put("description", JsonPrimitive(it)) }
            // own is always written, even when 0.
            put("own", JsonPrimitive(value.own))
            // A command read from "0x0A" is written back as the number 10, so the hex form is lost
            // on a round trip.
            if (value.getCmd != null) put("getCmd", JsonPrimitive(value.getCmd))
            value.getCmdHex?.let { put("getCmdHex", JsonPrimitive(it)) }
            if (value.setCmd != null) put("setCmd", JsonPrimitive(value.setCmd))
            value.setCmdHex?.let { put("setCmdHex", JsonPrimitive(it)) }
            // Empty lists are omitted; decoding turns the absent key back into an empty list.
            if (value.statusList.isNotEmpty()) {
                put("statusList", JsonArray(value.statusList.map { JsonPrimitive(it) }))
            }
            if (value.statusListForSet.isNotEmpty()) {
                put("statusListForSet", JsonArray(value.statusListForSet.map { JsonPrimitive(it) }))
            }
            value.statusMeaning?.let { meaning ->
                val meaningObj = buildJsonObject {
                    // Values are written as JSON strings, which parseJsonToStringMap reads back by
                    // content.
                    meaning.forEach { (key, v) -> put(key, JsonPrimitive(v)) }
                }
                put("statusMeaning", meaningObj)
            }
            value.statusMeaningForSet?.let { meaning ->
                val meaningObj = buildJsonObject {
                    meaning.forEach { (key, v) -> put(key, JsonPrimitive(v)) }
                }
                put("statusMeaningForSet", meaningObj)
            }
        }
        encoder.encodeJsonElement(jsonObject)
    }

    /**
     * Examples: 10 or "10" gives 10, "0x0A" or "0X0a" gives 10, while "1.5", true, JSON null,
     * objects and arrays all give 0.
     */
    private fun parseJsonToInt(element: JsonElement): Int {
        return when (element) {
            is JsonPrimitive -> {
                val content = element.content
                // A minus sign before the prefix, as in "-0x1", does not match here and ends in
                // the final 0 branch.
                if (content.startsWith("0x", ignoreCase = true)) {
                    content.substring(2).toInt(16)
                } else if (content.all { it.isDigit() || it == '-' }) {
                    content.toIntOrNull() ?: 0
                } else {
                    0
                }
            }
            else -> 0
        }
    }

    /**
     * Unparsable entries become 0 rather than being dropped; a non-array value gives an empty
     * list.
     */
    private fun parseJsonToIntList(element: JsonElement): List<Int> {
        return when (element) {
            is JsonArray -> element.map { parseJsonToInt(it) }
            else -> emptyList()
        }
    }

    /**
     * A number value such as 1 becomes "1", a nested object or array makes jsonPrimitive throw,
     * and a non-object value gives null.
     */
    private fun parseJsonToStringMap(element: JsonElement): Map<String, String>? {
        return when (element) {
            is JsonObject -> element.mapValues { (_, value) -> value.jsonPrimitive.content }
            else -> null
        }
    }
}
