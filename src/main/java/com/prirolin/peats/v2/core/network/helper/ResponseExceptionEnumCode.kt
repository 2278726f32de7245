/*
 * Contract giving each response constant a string resource id and a numeric code.
 */
package com.prirolin.peats.v2.core.network.helper

sealed interface ResponseExceptionEnumCode {
    val message: Int
    val code: Int
}
