/*
 * Checks that this package's SharedUtils reads back the user name, phone and head image written
 * through com.valmelia.util.SharedUtils, so the two classes have to agree on stored keys and
 * encoding.
 */
package com.valmelia.schools.tencent.qcloud.tim.demo.utils;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valmelia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void chatModuleReadsTheUserTheAppStored() {
        Context context = RuntimeEnvironment.getApplication();
        // These values are written with the app-wide SharedUtils and read back below with the chat
        // package's class.
        com.valmelia.util.SharedUtils.setUserName(context, "王五");
        com.valmelia.util.SharedUtils.setUserPhone(context, "13900000002");
        com.valmelia.util.SharedUtils.setUserHeadImg(context, "http://localhost/w.png");

        assertEquals("王五", SharedUtils.getUserName(context));
        assertEquals("13900000002", SharedUtils.getUserPhone(context));
        assertEquals("http://localhost/w.png", SharedUtils.getUserHeadImg(context));
    }
}
