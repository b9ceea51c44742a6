/*
 * Runs UserUpDateService as an IntentService under Robolectric against the local AppServer, then
 * checks what it writes through SharedUtils. The extra passed to start selects the work: "score"
 * with a user id refreshes the stored score, and "Interface" downloads the domain lists. Because
 * results arrive asynchronously, each test polls with TestSupport.waitFor before asserting.
 */
package com.valmelia.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valmelia.TestSupport;
import com.valmelia.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserUpDateServiceTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * create then startCommand(0, 1) delivers the intent as a single start with flags 0 and start
     * id 1; the service instance is returned so its shadow can be inspected.
     */
    private UserUpDateService start(String key, String value) {
        return Robolectric.buildIntentService(UserUpDateService.class, new Intent(context, UserUpDateService.class).putExtra(key, value))
                .create().startCommand(0, 1).get();
    }

    @Test
    public void scoreIsRefreshedFromTheServer() throws Exception {
        // The service posts a foreground notification, and that notification's channel must
        // already be registered with NotificationManager.
        String channel = shadowOf(start("score", "10001")).getLastForegroundNotification().getChannelId();
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        TestSupport.waitFor(() -> !SharedUtils.getUserScore(context).isEmpty());
        assertEquals("120", SharedUtils.getUserScore(context));
    }

    @Test
    public void unknownUserKeepsTheStoredScore() throws Exception {
        SharedUtils.setUserScore(context, "7");
        start("score", "99999");
        // A log line tagged valmelia that starts with the success text signals that the response
        // was processed; because user 99999 is unknown, the score must still read "7".
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("valmelia").stream().anyMatch(item -> item.msg.startsWith("积分更新服务获取数据成功")));
        assertEquals("7", SharedUtils.getUserScore(context));
    }

    @Test
    public void domainListsAreDownloadedAndStored() throws Exception {
        start("Interface", "");
        // Only the weather domain is polled; the remaining values are read right after it, without
        // any further waiting.
        TestSupport.waitFor(() -> !SharedUtils.getDomain_weather(context).isEmpty());
        assertEquals(AppServer.BASE + "/weather/", SharedUtils.getDomain_weather(context));
        assertEquals(AppServer.BASE + "/news/", SharedUtils.getDomain_valmelia_news(context));
        assertEquals(AppServer.BASE + "/page/mine.html", SharedUtils.getDomain_mine(context));
        // The Yidian domains come back as an array of two entries.
        assertEquals(2, SharedUtils.getDomain_Yidian(context).length);
        assertTrue(SharedUtils.getIsIn_GreenList(context, AppServer.BASE + "/share/1.html"));
    }
}
