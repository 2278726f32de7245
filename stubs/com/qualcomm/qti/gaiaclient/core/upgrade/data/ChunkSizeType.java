/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public enum ChunkSizeType { DEFAULT, AVAILABLE, EXPECTED }
