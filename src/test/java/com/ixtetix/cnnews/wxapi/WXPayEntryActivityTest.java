/*
 * Launches WXPayEntryActivity with a pay response for several error codes under Robolectric. For
 * each code it checks the toast text, checks that the activity finishes, and checks that the
 * latest broadcast is a PAY_RESULT carrying the same code.
 */
package com.ixtetix.cnnews.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** A pay response as WeChat delivers it: the response's bundle plus the SDK's message extras and checksum. */
    private static Intent payResult(int errCode) {
        // PayResp.toBundle writes the response fields, errCode included, into the bundle that is
        // then copied into the intent's extras.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        int sdkVersion = 638058496;
        String appPackage = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", appPackage)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, appPackage));
    }

    @Test
    public void eachPayResultShowsItsToastClosesAndIsBroadcast() {
        // codes and toasts are parallel arrays: 0 expects the success text, -2 the cancel text,
        // and both -1 and -5 the failure text.
        int[] codes = {0, -1, -2, -5};
        String[] toasts = {"支付成功", "支付失败", "取消支付", "支付失败"};
        for (int i = 0; i < codes.length; i++) {
            // Each pass builds a fresh activity, but broadcasts pile up in the application across
            // passes, which is why the check reads the last one.
            ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(codes[i])).setup();

            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(controller.get().isFinishing());
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            Intent last = sent.get(sent.size() - 1);
            assertEquals("PAY_RESULT", last.getAction());
            // 99 is only a default, so it fails the comparison when the extra is missing.
            assertEquals(codes[i], last.getIntExtra("pay_result", 99));
        }
    }
}
