/*
 * Marker exception meaning the error has already been shown to the user.
 */
package com.prirolin.peats.v2.core.network.helper

class ResponseEmptyException : Exception() {
}
