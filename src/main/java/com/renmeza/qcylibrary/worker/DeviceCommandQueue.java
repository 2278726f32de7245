/*
 * Runs AbstractWorker commands strictly one at a time, in list order. Adding a command calls
 * processNext on the caller's thread, which starts the head of the queue only when nothing is
 * current. When the running worker reports finished or stopped, current is cleared and a message
 * is posted to the handler, whose looper thread then starts the next command. The list holds only
 * waiting commands, because the running one is removed before it starts.
 */
package com.renmeza.qcylibrary.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * 命令调度队列
 */
public class DeviceCommandQueue implements WorkerCallback, Handler.Callback {
    /**
     * 检查执行下一条命令
     */
    private static final int MSG_CHECK_NEXT = 18;
    /**
     * 执行的命令队列
     */
    private List<AbstractWorker> queue = new LinkedList<>();
    /**
     * 当前正在执行的命令
     */
    private AbstractWorker current;

    /**
     * Bound to the looper of the constructing thread, so the queue must be created on a thread
     * that has one, and follow-up commands start on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper(), this);

    /**
     * 发送消息触发执行下一条命令
     */
    private synchronized void scheduleCheck(int delay) {
        handler.sendEmptyMessageDelayed(MSG_CHECK_NEXT, delay);
    }

    /**
     * 执行下一条命令
     */
    private synchronized void processNext() {
        // 没有执行完毕就退出
        if (current != null) {
            return;
        }
        if (queue == null || queue.isEmpty()) {
            return;
        }
        current = queue.remove(0);
        // current is set before start, so a worker that calls finish inside start is still
        // recognised as current and cleared.
        current.start(this);
    }

    /**
     * 如果队列中不包含这个命令的话，把这个命令添加到头部
     */
    public synchronized void addNextIfAbsent(AbstractWorker worker) {
        Log.e("synchroized", "addWorkerToNext");
        // Uses equals, and the running command is not in the list, so it can be queued again while
        // it runs.
        if (!queue.contains(worker)) {
            queue.add(0, worker);
            processNext();
        }
    }

    public synchronized void clear() {
        // Leaves the running command alone; it still reports back, and the next check then finds
        // nothing to start.
        queue.clear();
    }

    @Override
    public void onWorkerFinished(AbstractWorker worker) {
        // A report from a worker that is no longer current is ignored, so a late or repeated
        // report cannot clear a newer command.
        if (worker == current) {
            current = null;
            scheduleCheck(0);
        }
    }

    /**
     * 查询队列中是否包含指定命令
     *
     * @param worker 待查command
     */
    public synchronized boolean contains(AbstractWorker worker) {
        for (AbstractWorker workerTemp : queue) {
            if (worker.equals(workerTemp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加执行的命令到队列最后面
     */
    public synchronized void addLast(AbstractWorker worker) {
        Log.e("synchroized", "addWorkerToLast");
        queue.add(worker);
        processNext();
    }

    /**
     * 从队列中移除命令
     *
     * @param worker 待删除的command
     */
    public synchronized void remove(AbstractWorker worker) {
        queue.remove(worker);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_NEXT) {
            processNext();
        }
        // Returning false lets the handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onWorkerStopped(AbstractWorker worker) {
        if (worker == current) {
            current = null;
            scheduleCheck(0);
        }
    }

    /**
     * 向队列尾部移动命令 先移除，再添加
     */
    public synchronized void moveToLast(AbstractWorker worker) {
        // 已在队列中，先移除，再添加
        if (queue.contains(worker)) {
            Log.e("synchroized", "addWorkerToLast remove");
            // Removes only the first equal entry; the command ends up last even if it was not
            // queued before.
            queue.remove(worker);
        }
        Log.e("synchroized", "addWorkerToLast add");
        queue.add(worker);
        processNext();
    }

    /**
     * 向队列头部添加命令
     */
    public synchronized void addNext(AbstractWorker worker) {
        Log.e("synchroized", "addWorkerToNext");
        // No duplicate check, unlike addNextIfAbsent.
        queue.add(0, worker);
        processNext();
    }
}
