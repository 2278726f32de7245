/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.publications;

import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the subscribers; the stand-in requests publish to those of the matching type. */
public class PublicationManager {
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unsubscribe(Subscriber subscriber) { subscribers.remove(subscriber); }

    public <T> void publish(Class<T> type, java.util.function.Consumer<T> event) {
        for (Subscriber s : subscribers) {
            if (type.isInstance(s)) event.accept(type.cast(s));
        }
    }
}
