/* Stand-in for the BES OTA SDK (com.talvazo.bessdk, com.talvazo.sdk), which the tree holds only in part: called members only (caller BesOtaModel). */
package com.talvazo.sdk.utils;

public enum DeviceProtocol { PROTOCOL_SPP, PROTOCOL_BLE }
