/*
 * Keeps an in-memory log of the latest user actions, each prefixed with a timestamp in
 * Asia/Shanghai time. recordAction appends an entry and evicts the oldest once the cap is reached.
 * getActions and getActionsAsString read the log, and clearActions empties it. As a Singleton, one
 * queue backs every injection point.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.ActionRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class UserActionRepository @Inject constructor() : ActionRepository {

    // 定义最大存储条目数
    private val maxSteps = 50

    // 使用 ArrayDeque 存储操作记录
    private val actionsQueue = ArrayDeque<String>()

    // 日期格式化工具，使用 Asia/Shanghai 时区
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("Asia/Shanghai")
    }

    override fun recordAction(action: String) {
        val timestampedAction = "${dateFormatter.format(Date())}: $action"
        // Once the queue holds 50 entries, the next call removes the oldest first, so the size
        // stays at 50.
        if (actionsQueue.size >= maxSteps) {
            val oldestAction = actionsQueue.removeFirst()
            Timber.d("移除最旧的操作: $oldestAction")
        }
        actionsQueue.addLast(timestampedAction)
        Timber.d("记录新的操作: $timestampedAction, 当前队列大小: ${actionsQueue.size}")
    }

    override fun getActions(): List<String> {
        Timber.d("获取所有操作记录，共计 ${actionsQueue.size} 条")
        // Returns a new list, so later records or clears don't change what the caller holds.
        return actionsQueue.toList()
    }

    override fun clearActions() {
        Timber.d("清除所有操作记录，共计 ${actionsQueue.size} 条")
        actionsQueue.clear()
        Timber.d("队列已清空，当前队列大小: ${actionsQueue.size}")
    }

    override fun getActionsAsString(delimiter: String): String {
        if (actionsQueue.isEmpty()) {
            Timber.d("队列为空，无法获取操作步骤字符串")
        } else {
            Timber.d("队列不为空，开始获取操作步骤字符串")
        }
        // Entries are joined oldest first, and an empty queue yields an empty string.
        val actionsString = actionsQueue.joinToString(separator = delimiter) { it }
        Timber.d("获取操作步骤字符串: $actionsString")
        return actionsString
    }
}
