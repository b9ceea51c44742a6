/*
 * Binds each company to a row: its name, a logo loaded asynchronously by BitmapUtils, and a follow
 * button whose label and background depend on the attention flag. Clicks on the button and on the
 * logo are registered as child clicks for the host to handle.
 */
package com.valmelia.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.BitmapUtils;
import com.valmelia.anshan.R;
import com.valmelia.bean.listCompanyBean;

import java.util.List;

/**
 * 关注更多的企业：名称、图标和关注按钮
 */
public class AttentionMoreAdapter extends BaseQuickAdapter<listCompanyBean, BaseViewHolder> {
    private BitmapUtils bitmapUtils;

    public AttentionMoreAdapter(Context context, List<listCompanyBean> data) {
        super(R.layout.item_attentionmore, data);
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, listCompanyBean item) {
        // Followed companies show "已关注" on background_noattment; others show "关注" on
        // background_attment, so the text and the look switch together when attention changes.
        helper.setText(R.id.tv_attentionmore_name, item.getCompanyName())
                .setText(R.id.tv_attentionmore_attment, item.isAttention() ? "已关注" : "关注")
                .setBackgroundRes(R.id.ll_attentionmore_attment, item.isAttention() ? R.drawable.background_noattment : R.drawable.background_attment)
                .addOnClickListener(R.id.ll_attentionmore_attment)
                .addOnClickListener(R.id.iv_attention_img);
        bitmapUtils.display(helper.getView(R.id.iv_attention_img), item.getLogo());
    }
}
