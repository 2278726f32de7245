/*
 * FIFO of address and byte-array pairs delivered to a RawDataListener one at a time. Each enqueue
 * adds an entry and delivers the oldest one at once. delayedDispatch delivers one more after a 20
 * ms pause.
 */
package com.renmeza.qcylibrary;

import java.util.LinkedList;
import java.util.List;

public class NotificationQueue
{
    private List<PendingNotification> pending = new LinkedList<PendingNotification>();

    private static NotificationQueue instance = null;

    private NotificationQueue() {}

    /**
     * Each call builds a separate queue with its own pending list and listener.
     */
    public static NotificationQueue create(){
        NotificationQueue notificationQueue = new NotificationQueue();
        return notificationQueue;
    }

    private RawDataListener listener;

    private synchronized void dispatchNext()
    {
        if( pending == null || pending.isEmpty() )
            return;

        // The entry is removed even when no listener is set, so data delivered before setListener
        // is lost.
        PendingNotification notification = pending.remove(0);

        if( listener != null )
        {
            listener.onRawData(notification.address, notification.data);
        }
    }

    public void setListener(RawDataListener listener) {
        this.listener = listener;
    }

    /**
     * The listener runs on the calling thread while this queue's lock is held.
     */
    public synchronized void enqueue(String mac, byte[] bytes)
    {
        pending.add(new PendingNotification(this, mac, bytes));
        dispatchNext();
    }

    /**
     * Not synchronized: the sleep happens outside the lock, and only dispatchNext takes it. An
     * interrupt is printed, and the dispatch still runs.
     */
    public void delayedDispatch(){
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dispatchNext();
    }
}
