package com.allyes.analytics.data.message;

/** Stand-in for the allyes analytics CountEvent message (not served here). */
public class CountEvent extends BaseEvent {
}
