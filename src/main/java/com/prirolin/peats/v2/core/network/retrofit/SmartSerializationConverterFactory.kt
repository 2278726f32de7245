package com.prirolin.peats.v2.core.network.retrofit

import java.lang.reflect.Type

import kotlinx.serialization.json.Json

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Hands Retrofit the three converters of this package: SmartStringConverter for String bodies,
 * SmartSerializableConverter for every other response type and Base64RequestConverter for @Body
 * values.
 */
class SmartSerializationConverterFactory(
    private val json: Json = Json {
        /**
         * Leniency, ignored unknown keys and coercion let responses with extra fields, or a null
         * where a default exists, still decode.
         */
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        /**
         * Null properties are left out of the JSON instead of being written as null.
         */
        explicitNulls = false
    },
) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> =
        if (type == String::class.java) SmartStringConverter() else SmartSerializableConverter(json, type)

    // Every @Body value goes through Base64RequestConverter, whatever its type.
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody> = Base64RequestConverter(json, type)
}
