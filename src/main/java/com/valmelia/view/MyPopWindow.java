/*
 * A focusable drop-down popup with two entries. One opens AttentionMoreActivity. The other asks
 * for a referrer code in an AlertDialog and stores it in the "user" preferences. Each entry
 * dismisses the popup before it acts.
 */
package com.valmelia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valmelia.activity.AttentionMoreActivity;
import com.valmelia.anshan.R;

/**
 * "我"页面右上角的更多：关注更多，以及（未填写过时）填写推荐人
 */
public class MyPopWindow extends PopupWindow {

	public MyPopWindow(final Activity activity, boolean hasReferrerEntry) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_more, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The non-null background, together with setOutsideTouchable, lets a touch outside the
		// popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
		View view = getContentView();
		view.findViewById(R.id.pop_attention).setOnClickListener(v -> {
			dismiss();
			activity.startActivity(new Intent(activity, AttentionMoreActivity.class));
		});
		View referrer = view.findViewById(R.id.pop_referrer);
		// hasReferrerEntry only hides the row; its click listener is attached either way.
		referrer.setVisibility(hasReferrerEntry ? View.VISIBLE : View.GONE);
		referrer.setOnClickListener(v -> {
			dismiss();
			final EditText code = new EditText(activity);
			new AlertDialog.Builder(activity)
					.setTitle("填写推荐人")
					.setView(code)
					.setPositiveButton("确定", (dialog, which) -> {
						// The trimmed text is stored even when it is empty, replacing any earlier
						// value under other_tuijianma. apply writes it in the background.
						activity.getSharedPreferences("user", Activity.MODE_PRIVATE).edit()
								.putString("other_tuijianma", code.getText().toString().trim()).apply();
						Toast.makeText(activity, "推荐人已保存", Toast.LENGTH_SHORT).show();
					})
					.setNegativeButton("取消", null)
					.show();
		});
	}

	public void showPopupWindow(View anchor) {
		showAsDropDown(anchor);
	}
}
