package com.soldatix.common.eventmanager;

/**
 * Marker for everything that can be dispatched through the {@link EventManager}.
 */
public interface EventInfo {
}
