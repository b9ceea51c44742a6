/*
 * Shows PublicNoticeContentDialog on the application context and checks its message and buttons.
 * Its buttons do only what the caller installs: BtnYes gets a listener that records the tap and
 * dismisses, while BtnCancel has no listener and leaves the dialog open.
 */
package com.valmelia.view;

import android.widget.TextView;

import com.valmelia.anshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublicNoticeContentDialogTest {

    @Test
    public void showsTheMessageAndTheCallersButtons() {
        final PublicNoticeContentDialog notice = new PublicNoticeContentDialog(RuntimeEnvironment.getApplication(), "确认退出？");
        // A one-element array lets the lambda set the flag while the variable itself stays
        // effectively final.
        final boolean[] yes = {false};
        notice.BtnYes().setOnClickListener(v -> {
            yes[0] = true;
            notice.dismiss();
        });
        notice.show();

        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("确认退出？", ((TextView) shown.findViewById(R.id.txtContent)).getText().toString());
        // setMessage updates the text of the dialog that is already showing, in place.
        notice.setMessage("已更新");
        assertEquals("已更新", ((TextView) shown.findViewById(R.id.txtContent)).getText().toString());

        notice.BtnCancel().performClick();
        assertTrue(shown.isShowing());
        // Clicking txtBtnYes runs the listener installed through BtnYes(), so BtnYes() returns
        // that same view.
        shown.findViewById(R.id.txtBtnYes).performClick();
        assertTrue(yes[0]);
        assertFalse(shown.isShowing());
    }
}
