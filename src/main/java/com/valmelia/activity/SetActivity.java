/*
 * Settings screen: tints the title bar with the stored main colour, sets the title, and offers
 * back and a link to the version page.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valmelia.anshan.R;
import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.util.SharedUtils;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// The colour string saved in preferences is turned into an int by ColorStrToIntUtil before
		// use.
		findViewById(R.id.layout_maintitle_bg).setBackgroundColor(ColorStrToIntUtil.mainColorStr2Int(SharedUtils.GetMainColor(this)));
		((TextView) findViewById(R.id.title)).setText("设置");
		findViewById(R.id.back).setOnClickListener(v -> finish());
		findViewById(R.id.set_version).setOnClickListener(v -> startActivity(new Intent(this, VersionActivity.class)));
	}
}
