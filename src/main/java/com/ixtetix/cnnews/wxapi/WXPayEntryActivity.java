/*
 * Takes the result of a payment started through the WeChat SDK, shows a toast for it, closes the
 * screen and broadcasts the result code. onCreate and onNewIntent both hand the incoming intent to
 * the same IWXAPI object, which calls back into onResp; onReq does nothing.
 */
package com.ixtetix.cnnews.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valmelia.anshan.R;
import com.valmelia.util.MyLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	public static final String ACTION_INTENT_PAY_RESULT = "PAY_RESULT";
		
    private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	// The app id is read from a string resource, and api must be created here because
    	// onNewIntent reuses it.
    	api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WX_id), false);
    	
		api.handleIntent(getIntent(), this);
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery, not the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		MyLog.i("onPayFinish, errCode = " + resp.errCode);
		MyLog.i("err:" + resp.errStr);
		// Responses of any other type are only logged, with no toast, finish or broadcast.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// 判断错误码 , 根据需要进行处理
	    	if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
			} else {
				// Any code other than ERR_OK, ERR_COMM or ERR_USER_CANCEL shows the same failure
				// text as ERR_COMM.
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			}
	    	
	    	// finish() only marks the activity to close, so the broadcast below still goes out.
	    	// Receivers get the raw errCode in the "pay_result" extra, not the toast text.
	    	finish();
			Intent local = new Intent();
			local.setAction(ACTION_INTENT_PAY_RESULT);
			local.putExtra("pay_result", resp.errCode);
			sendBroadcast(local);
        }
	}
}
