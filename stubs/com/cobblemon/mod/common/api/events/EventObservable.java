// Stand-in for Cobblemon written for this project's build and tests: only what com.lorvidor uses.
package com.cobblemon.mod.common.api.events;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.api.Priority;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An event stream: subscribers are kept by priority (HIGHEST first), and in the order they
 * subscribed within one priority; emit hands each event to every one of them in that order.
 */
public final class EventObservable<T> {
    private record Subscriber<T>(Priority priority, Function1<T, Unit> handler) {
    }

    private final List<Subscriber<T>> subscribers = new ArrayList<>();

    /**
     * Returns nothing, unlike Cobblemon, whose subscribe hands back a subscription that can remove
     * the handler; here a handler can never be unsubscribed.
     */
    public synchronized void subscribe(Priority priority, Function1<T, Unit> handler) {
        int at = subscribers.size();
        while (at > 0 && subscribers.get(at - 1).priority().compareTo(priority) > 0) {
            at--;
        }
        subscribers.add(at, new Subscriber<>(priority, handler));
    }

    public void emit(T event) {
        List<Subscriber<T>> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(subscribers);
        }
        for (Subscriber<T> subscriber : snapshot) {
            subscriber.handler().invoke(event);
        }
    }

    /** How many handlers are subscribed. */
    public synchronized int subscriberCount() {
        return subscribers.size();
    }
}
