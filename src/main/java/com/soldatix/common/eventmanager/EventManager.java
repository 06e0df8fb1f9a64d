package com.soldatix.common.eventmanager;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Calls every handler registered for the class of a dispatched event. Handlers may be added and
 * removed while an event runs; those changes apply from the next dispatch.
 */
public class EventManager {
    private final ObjectMap<Class<?>, SnapshotArray<EventHandler>> handlers = new ObjectMap<>();

    public void addHandler(EventHandler handler, Class<?>... eventTypes) {
        for (Class<?> eventType : eventTypes) {
            SnapshotArray<EventHandler> list = handlers.get(eventType);
            if (list == null) {
                list = new SnapshotArray<>(EventHandler.class);
                handlers.put(eventType, list);
            }
            if (!list.contains(handler, true)) {
                list.add(handler);
            }
        }
    }

    public void removeHandler(EventHandler handler) {
        for (SnapshotArray<EventHandler> list : handlers.values()) {
            list.removeValue(handler, true);
        }
    }

    public void dispatchEvent(EventInfo event) {
        SnapshotArray<EventHandler> list = handlers.get(event.getClass());
        if (list == null) return;
        EventHandler[] items = list.begin();
        for (int i = 0, n = list.size; i < n; i++) {
            items[i].handle(event, null);
        }
        list.end();
    }
}
