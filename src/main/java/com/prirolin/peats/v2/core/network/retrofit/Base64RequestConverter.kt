/*
 * Serializes an outgoing Retrofit body value to a JSON string with the given Json instance,
 * looking up the kotlinx serializer for the reflected Type on every call.
 */
package com.prirolin.peats.v2.core.network.retrofit

import java.lang.reflect.Type

import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Converter

class Base64RequestConverter(
    private val json: Json,
    private val type: Type,
) : Converter<Any, RequestBody> {
    override fun convert(value: Any): RequestBody {
        // If no serializer exists for this Type, this throws, so the call fails before any request
        // is sent.
        val serializer = serializer(type)
        val dataString = json.encodeToString(serializer, value)
        return dataString.toRequestBody("application/json".toMediaType())
    }
}
