/*
 * Returns how many days a month has, with February's count depending on the Gregorian leap-year
 * rule.
 */
package com.prirolin.peats.v2.feature.customerservice.util

class DateUtil {
    companion object {
        fun getDayCountOfMonth(year: Int, month: Int): Int {
            // Any month not listed below, including out-of-range values such as 0 or 13, yields
            // 31.
            return when (month) {
                // Years divisible by 100 are leap only if divisible by 400, so 2000 gives 29 and
                // 1900 gives 28.
                2 -> if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
                4, 6, 9, 11 -> 30
                else -> 31
            }
        }
    }
}
