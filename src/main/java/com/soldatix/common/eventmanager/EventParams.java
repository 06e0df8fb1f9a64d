package com.soldatix.common.eventmanager;

/**
 * Extra data handed to {@link EventHandler#handle}. Events carry their own data, so dispatch passes
 * null here.
 */
public class EventParams {
}
