/*
 * Plain data class holding one boolean success flag, with generated equality and copy.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

data class NetExtendedWarranty(val success: Boolean)
