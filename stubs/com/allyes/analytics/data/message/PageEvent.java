package com.allyes.analytics.data.message;

/** Stand-in for the allyes analytics PageEvent message (not served here). */
public class PageEvent extends BaseEvent {
}
