/*
 * Checks that Monitor hands count and page events to the tracker, reading them back from
 * Robolectric ShadowLog lines tagged StatService. setUp stores user id 10001 and clears the log,
 * so each test sees only its own events and knows which uid should appear.
 */
package com.valmelia.util;

import android.content.Context;

import com.valmelia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
        SharedUtils.setUserId(context, "10001");
        ShadowLog.clear();
    }

    /**
     * Collects the message of each StatService line in log order, so index 0 is the first event
     * sent.
     */
    private static List<String> tracked() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void countEventReachesTheTrackerWithItsProperties() {
        Monitor.CountEvent(context, "4025", Monitor.GetPublicCountEvent("天气", "0", "main", "http://x.example"), null);
        Monitor.CountEvent(context, "4001", Monitor.GetPublicCountEvent("打开", "", "", ""), null);

        List<String> events = tracked();
        assertEquals(2, events.size());
        String first = events.get(0);
        assertTrue(first, first.startsWith("event 4025 "));
        // The first message has to carry areaId, every property passed to GetPublicCountEvent, and
        // the stored user id.
        for (String property : new String[]{"areaId=anshan", "title=天气", "type=0", "path=main", "url=http://x.example", "uid=10001"}) {
            assertTrue(first, first.contains(property));
        }
        assertTrue(events.get(1).contains("title=打开"));
        // The second event was built with empty type, path and url, and it carries neither type
        // nor uid, even though a user id is stored.
        assertFalse(events.get(1).contains("uid="));
        assertFalse(events.get(1).contains("type="));
    }

    @Test
    public void pageEventStartsAndEnds() {
        // "start" is logged as begin and "end" as end, each followed by the page name, for example
        // "begin webpage ".
        Monitor.PageEvent(context, "start", "webpage", Monitor.GetPublicPageEvent("页面", "1", "web", "http://p.example"), null);
        Monitor.PageEvent(context, "end", "3001", Monitor.GetPublicPageEvent("版本", "1", "", ""), null);

        List<String> events = tracked();
        assertTrue(events.get(0), events.get(0).startsWith("begin webpage ") && events.get(0).contains("uid=10001"));
        // The end event, whose path and url are empty, carries no uid, which matches the second
        // count event above.
        assertTrue(events.get(1), events.get(1).startsWith("end 3001 ") && !events.get(1).contains("uid="));
    }
}
