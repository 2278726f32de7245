/*
 * Sorts scanned Bluetooth devices: each name gets a category, a fixed 4x4 table gives the
 * comparator result between two categories, and signal strength breaks ties within one category.
 * Negative results put the first device first.
 */
package org.beldetec.android.wuqibluetooth.utils

/**
 * description: 根据蓝牙名称和rssi信号值比较大小
 *
 * 排序规则
 *   OTA 1
 *   WQ  2
 *   空   0
 *   其他 3
 *
 * 数值小在前面 数值大在后面
 */
object BluetoothCompare {
    private const val NAME_NULL = 0
    private const val OTA = 1
    private const val WQ = 2
    private const val NOT_NULL = 3
    /**
     * Indexed as [category of first name][category of second name], holding -1, 0 or 1.
     */
    private val nameSortConditionArray = Array(4) {
        IntArray(4).also {}
    }

    /**
     * The table is antisymmetric and gives the order OTA, WQ, other names, then null names last;
     * e.g. [WQ][OTA] is 1, so an OTA device precedes a WQ one.
     */
    init {
        // 根据蓝牙名称比较的关系
        nameSortConditionArray[0].apply {
            this[0] = 0
            this[OTA] = 1
            this[WQ] = 1
            this[NOT_NULL] = 1
        }

        nameSortConditionArray[OTA].apply {
            this[0] = -1
            this[OTA] = 0
            this[WQ] = -1
            this[NOT_NULL] = -1
        }

        nameSortConditionArray[WQ].apply {
            this[0] = -1
            this[OTA] = 1
            this[WQ] = 0
            this[NOT_NULL] = -1
        }

        nameSortConditionArray[3].apply {
            this[0] = -1
            this[OTA] = 1
            this[WQ] = 1
            this[NOT_NULL] = 0
        }
    }

    fun attachNameCompareValue(
            name1: String?,
            name2: String?,
            rssi1: Short? = null,
            rssi2: Short? = null
    ): Int {
        val value1 = handleNameValue(name1)
        val value2 = handleNameValue(name2)
        // Same category: if either rssi is missing, the diagonal entry 0 is returned; otherwise
        // rssi1 -60 against rssi2 -80 gives -1, so the stronger signal goes first.
        return if (value1 == value2) {
            // 都属于相同类别，根据rssi大小进行排序 大的排在前面，返回int值
            if (rssi1 == null || rssi2 == null) {
                nameSortConditionArray[value1][value2]

            } else if (rssi1 > rssi2) {
                // 比如 1比2大，需要排在前面，就返回-1
                -1

            } else {
                if (rssi1 < rssi2) 1 else 0
            }
        } else {
            nameSortConditionArray[value1][value2]
        }
    }

    /**
     * Checks run in order, so a name containing both "ota" and "wq" counts as OTA; matching
     * ignores case.
     */
    private fun handleNameValue(name: String?): Int {
        if (name == null) {
            return NAME_NULL
        }
        return if (name.contains("ota", true)) {
            OTA
        } else if (name.contains("wq", true) || name.contains("wuqi", true)) {
            WQ
        } else {
            NOT_NULL
        }
    }
}
