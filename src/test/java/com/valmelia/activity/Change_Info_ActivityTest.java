/*
 * Robolectric tests for Change_Info_Activity, the screen that edits the stored user's name and
 * head image. setUp stores a user through SharedUtils before the activity is built, so the screen
 * starts filled with those values. Each test edits the name or the avatar, taps ok, and then
 * checks three things: the message TestSupport saw, the values written back to SharedUtils, and
 * the last statistics event. The stub AppServer answers every request. One test points
 * Myurl.URL_GETTOKEN at a port that refuses connections so that the failure path runs.
 */
package com.valmelia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.doublefi123.diary.widget.CircularImage;
import com.luck.picture.lib.config.PictureConfig;
import com.valmelia.TestSupport;
import com.valmelia.anshan.R;
import com.valmelia.request.Myurl;
import com.valmelia.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Change_Info_ActivityTest {

    /**
     * The stub server serves this same file under /files/logo.png, and its byte length is the
     * figure the uploaded copy is checked against.
     */
    private static final File PICTURE = new File("stubs/stubserver/data/logo.png");
    private Application app;
    private Change_Info_Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        // The user must be stored before setupActivity, because the screen reads these values
        // while it is being created.
        SharedUtils.setUserId(app, "10001");
        SharedUtils.setUserName(app, "测试用户");
        SharedUtils.setUserPhone(app, "13800000001");
        SharedUtils.setUserPS(app, "abc12345");
        SharedUtils.setUserHeadImg(app, "/files/logo.png");
        activity = Robolectric.setupActivity(Change_Info_Activity.class);
        // Clears the logs written during start-up, so later checks only see what the test itself
        // triggers.
        ShadowLog.clear();
    }



    @Test
    public void showsTheStoredUserAndFiltersTheName() throws Exception {
        EditText name = activity.findViewById(R.id.edit_name);
        assertEquals("测试用户", name.getText().toString());
        CircularImage head = activity.findViewById(R.id.cover_user_photo);
        // The head image loads asynchronously from the stored /files/logo.png path, so the test
        // waits for a drawable before going on.
        TestSupport.waitFor(() -> head.getDrawable() != null);

        // The name field drops '/' and '@' as they are typed, so "新/名@字" ends up as "新名字".
        name.setText("新/名@字");
        assertEquals("新名字", name.getText().toString());
        // Putting back the stored name with no new avatar leaves nothing changed, so ok only shows
        // a message and sends no request.
        name.setText("测试用户");
        activity.findViewById(R.id.ok).performClick();
        assertEquals("你还没有任何信息进行更改！", TestSupport.shownMessage());
    }

    @Test
    public void newNameIsSentWithTheStoredHeadImage() throws Exception {
        ((EditText) activity.findViewById(R.id.edit_name)).setText("改过的名字");
        activity.findViewById(R.id.ok).performClick();
        TestSupport.waitFor(() -> TestSupport.shownMessage().equals("修改成功"));
        assertEquals("改过的名字", SharedUtils.getUserName(app));
        // After a name-only save, the stored relative head path "/files/logo.png" comes back
        // prefixed with AppServer.BASE.
        assertEquals(AppServer.BASE + "/files/logo.png", SharedUtils.getUserHeadImg(app));
        // type=2 marks a name-only change in the event; the avatar upload test expects type=1.
        assertTrue(TestSupport.lastEvent(), TestSupport.lastEvent().startsWith("event 4007 ") && TestSupport.lastEvent().contains("type=2"));

        // The yes button of the success dialog closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtBtnYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedTokenRequestStopsTheSpinnerAndSaysSo() throws Exception {
        String token = Myurl.URL_GETTOKEN;
        // Port 1 on localhost refuses connections, so the token request fails; the finally block
        // restores the static URL so later tests use the stub server again.
        Myurl.URL_GETTOKEN = "http://localhost:1/app/getToken";
        try {
            ((EditText) activity.findViewById(R.id.edit_name)).setText("改过的名字");
            activity.findViewById(R.id.ok).performClick();
            TestSupport.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Myurl.URL_GETTOKEN = token;
        }
        // On failure the progress dialog must be dismissed and the stored name must stay
        // unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("测试用户", SharedUtils.getUserName(app));
    }

    @Test
    public void pickedAvatarIsUploadedAndStored() throws Exception {
        // Both permissions are granted first, so tapping the avatar goes straight to the picker
        // rather than to a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.cover_user_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Hands the picture file back as the picker's result, and the screen takes it as the new
        // avatar.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE.getAbsoluteFile())));

        activity.findViewById(R.id.ok).performClick();
        TestSupport.waitFor(() -> TestSupport.shownMessage().equals("修改成功"));
        String head = SharedUtils.getUserHeadImg(app);
        // The upload is stored under /upload/ on the stub server; reading it back one byte at a
        // time must give exactly the picture's length.
        assertTrue(head, head.startsWith(AppServer.BASE + "/upload/"));
        try (InputStream served = new URL(head).openStream()) {
            int length = 0;
            while (served.read() != -1) {
                length++;
            }
            assertEquals(PICTURE.length(), length);
        }
        assertTrue(TestSupport.lastEvent(), TestSupport.lastEvent().contains("type=1"));
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
    }
}
