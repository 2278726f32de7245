package com.prirolin.peats.v2.feature.devices

private const val TARGET_NAME = "targetName"
private const val TARGET_ADDRESS = "targetAddress"
/**
 * Shared limits for the scan and connect flow; the timeout is a Long literal.
 */
private const val MAX_CONNECTION_RETRIES = 2
private const val DEFAULT_SCAN_TIMEOUT = 15000L
