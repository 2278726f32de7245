/*
 * Carries a response error category and the server's raw message.
 */
package com.prirolin.peats.v2.core.network.helper

class ResponseException(val type: ResponseExceptionEnum, val msg: String) : Exception()
