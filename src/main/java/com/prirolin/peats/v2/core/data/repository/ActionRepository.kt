package com.prirolin.peats.v2.core.data.repository

/**
 * 操作记录仓库接口
 *
 * 提供记录和获取应用操作历史的能力
 */
interface ActionRepository {
    /**
     * 记录一个操作
     * @param action 操作描述字符串
     */
    fun recordAction(action: String)

    /**
     * 获取所有已记录的操作
     * @return 操作列表
     */
    fun getActions(): List<String>

    /**
     * 清空操作记录
     */
    fun clearActions()

    /**
     * 将操作记录转换为字符串
     * @param delimiter 分隔符
     * @return 格式化的操作历史字符串
     */
    fun getActionsAsString(delimiter: String = "\n"): String
}
