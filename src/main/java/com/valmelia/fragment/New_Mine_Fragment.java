/*
 * Profile page. onResume reloads the name, score and head image from SharedUtils whenever the page
 * returns. It shows the edit-info entry only when a user ID is stored, and then asks
 * UserUpDateService to refresh the score. setUserVisibleHint sends "11" to the host through
 * CallBackValue when the page becomes visible. It sends "10" on leaving only if the floating
 * button was visible when the page appeared, and the host activity must implement CallBackValue.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doublefi123.diary.widget.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.valmelia.activity.Bind_phone_Activity;
import com.valmelia.activity.Change_Info_Activity;
import com.valmelia.anshan.R;
import com.valmelia.request.Myurl;
import com.valmelia.service.UserUpDateService;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.SharedUtils;

/**
 * 我：头像、昵称和积分，修改资料（已登录）和绑定手机；显示时隐藏右下角悬浮按钮
 */
public class New_Mine_Fragment extends Fragment implements View.OnClickListener {
	private CallBackValue callBackValue;
	private boolean hidButton = false;
	private View view;

	public interface CallBackValue {
		void SendMessageValue(String strValue);
	}

	public static Fragment newInstance(String title) {
		return new New_Mine_Fragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity does not implement CallBackValue.
		callBackValue = (CallBackValue) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, container, false);
		view.findViewById(R.id.mine_change_info).setOnClickListener(this);
		view.findViewById(R.id.mine_bind_phone).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		String userId = SharedUtils.getUserId(getActivity());
		((TextView) view.findViewById(R.id.mine_name)).setText(SharedUtils.getUserName(getActivity()));
		((TextView) view.findViewById(R.id.mine_score)).setText("积分：" + SharedUtils.getUserScore(getActivity()));
		view.findViewById(R.id.mine_change_info).setVisibility(TextUtils.isEmpty(userId) ? View.GONE : View.VISIBLE);
		String img = SharedUtils.getUserHeadImg(getActivity());
		if (!TextUtils.isEmpty(img)) {
			// The stored path goes through CheckStartWithHttpUtil.isStartHttp with Myurl.ip before
			// BitmapUtils loads it into the circular view.
			new BitmapUtils(getActivity()).display((CircularImage) view.findViewById(R.id.mine_head), CheckStartWithHttpUtil.isStartHttp(Myurl.ip, img));
		}
		if (!TextUtils.isEmpty(userId)) {
			//更新积分
			getActivity().startService(new Intent(getActivity(), UserUpDateService.class).putExtra("score", userId));
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hint calls can arrive before onAttach, when there is no host to notify yet.
		if (callBackValue == null) {
			return;
		}
		if (isVisibleToUser) {
			// Remembers whether the button was showing, so leaving restores it only if this page
			// hid it.
			hidButton = getActivity().findViewById(R.id.bmb).getVisibility() == View.VISIBLE;
			callBackValue.SendMessageValue("11");
		} else if (hidButton) {
			// Cleared so a second hide hint does not send "10" again.
			hidButton = false;
			callBackValue.SendMessageValue("10");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mine_change_info:
				startActivity(new Intent(getActivity(), Change_Info_Activity.class));
				break;
			case R.id.mine_bind_phone:
				startActivity(new Intent(getActivity(), Bind_phone_Activity.class));
				break;
		}
	}
}
