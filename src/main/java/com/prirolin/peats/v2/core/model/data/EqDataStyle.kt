package com.prirolin.peats.v2.core.model.data

enum class EqDataStyle(val code: String) {
    /**
     * ADD = "1"  <br>
     * ORIGIN = "2"  <br>
     * OPERA = "3"  <br>
     * QCY_SDK = "4"  <br>
     * UNDEFINED = "999"  <br>
     */
    ADD ("1"),
    ORIGIN ("2"),
    OPERA ("3"),
    QCY_SDK ("4"),
    UNDEFINED ("999");

    companion object {
        /**
         * Returns null for any code not listed, including empty; unknown codes do not map to
         * UNDEFINED.
         */
        fun fromCode(code: String): EqDataStyle? {
            return entries.firstOrNull { it.code == code }
        }
    }
}
