/*
 * Checks SharedUtils's user fields, domain-list lookups and device id stored in the "user"
 * SharedPreferences file. User fields round-trip through encoded storage and read back exactly as
 * written. The domain lists are written raw into preferences, and each lookup is checked against
 * sample links.
 */
package com.valmelia.util;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valmelia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void userIsStoredEncodedAndReadBack() {
        SharedUtils.setUserId(context, "10001");
        SharedUtils.setUserName(context, "张三 Li");
        SharedUtils.setUserPhone(context, "13800000001");
        SharedUtils.setUserHeadImg(context, "http://localhost/head.png");
        SharedUtils.setUserPS(context, "abc12345");

        assertEquals("10001", SharedUtils.getUserId(context));
        assertEquals("张三 Li", SharedUtils.getUserName(context));
        assertEquals("13800000001", SharedUtils.getUserPhone(context));
        assertEquals("http://localhost/head.png", SharedUtils.getUserHeadImg(context));
        assertEquals("abc12345", SharedUtils.getUserPS(context));
        // The raw value under "uph" differs from the phone number, so the phone is not stored in
        // plain form.
        String stored = context.getSharedPreferences("user", 0).getString("uph", "");
        assertNotEquals("13800000001", stored);

        SharedUtils.setUserPhone(context, "");
        assertEquals("", SharedUtils.getUserPhone(context));
        // Null clears a field to "", so a name cleared with null reads "" while a name that was
        // never set reads its default, as loggedOutUserHasDefaults shows.
        SharedUtils.setUserId(context, null);
        SharedUtils.setUserName(context, null);
        assertEquals("", SharedUtils.getUserId(context));
        assertEquals("", SharedUtils.getUserName(context));
    }

    @Test
    public void loggedOutUserHasDefaults() {
        // With nothing stored, the name reads as "立即登录" rather than "", while the id stays "".
        assertEquals("立即登录", SharedUtils.getUserName(context));
        assertEquals("", SharedUtils.getUserId(context));
    }

    @Test
    public void linkIsFoundInTheDomainLists() {
        // Lists are separated by semicolons; "a.example;;b.example" holds an empty entry, yet
        // c.example still does not match below, so the empty entry matches nothing.
        context.getSharedPreferences("user", 0).edit()
                .putString("Domain_WhiteList", "a.example;;b.example")
                .putString("Domain_GreenList", "green.example")
                .putString("Domain_GreyList", "grey.example").apply();

        assertTrue(SharedUtils.getIsIn_WhiteList(context, "http://b.example/page"));
        // news.b.example matches the entry b.example, so subdomains of a listed host count.
        assertTrue(SharedUtils.getIsIn_WhiteList(context, "https://news.b.example/page"));
        assertFalse(SharedUtils.getIsIn_WhiteList(context, "http://c.example/page"));
        // The host here is c.example, and b.example in the path or a.example in the query do not
        // make it match, so only the host is compared.
        assertFalse(SharedUtils.getIsIn_WhiteList(context, "http://c.example/b.example?from=a.example"));
        assertTrue(SharedUtils.getIsIn_GreenList(context, "https://green.example/x"));
        assertFalse(SharedUtils.getIsIn_BlueList(context, "https://green.example/x"));
        // These two match although no blue list was stored and the grey list holds only
        // grey.example, so both lookups also match on entries that are not in preferences.
        assertTrue(SharedUtils.getIsIn_BlueList(context, "http://x.example/changning_Civilization"));
        assertTrue(SharedUtils.getIsIn_GreyList(context, "http://x.example/guajiang"));
        assertFalse(SharedUtils.getIsIn_YellowList(context, "https://green.example/x"));
    }

    @Test
    public void deviceIdIsMadeOnceThenKept() {
        // The first call creates the id and the second returns the same one.
        String meid = SharedUtils.getMEID(context);
        assertFalse(meid.trim().isEmpty());
        assertEquals(meid, SharedUtils.getMEID(context));
    }
}
