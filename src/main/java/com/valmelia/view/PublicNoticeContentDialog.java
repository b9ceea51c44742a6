/*
 * Builds a full-width dialog showing a message with a yes and a cancel button; callers show or
 * dismiss it, change the message, and get the two buttons from BtnYes and BtnCancel to attach
 * their own click handling.
 */
package com.valmelia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmelia.anshan.R;

/**
 * 公共提示对话框，带有内容和两个button
 *
 */

public class PublicNoticeContentDialog implements View.OnClickListener {
    Dialog dialog;
    TextView txtContent, txtBtnYes, txtBtnCancel;
    Context mContext;

    public PublicNoticeContentDialog(Context context, String message) {
        this.mContext = context;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.bycle_layout_dialog_bycle);
        // These lookups rely on the layout having these ids; a missing id gives null and the
        // setText below throws.
        txtContent = (TextView) dialog.findViewById(R.id.txtContent);
        txtContent.setText(message);
        txtBtnCancel = (TextView) dialog.findViewById(R.id.txtBtnCancel);
        txtBtnYes = (TextView) dialog.findViewById(R.id.txtBtnYes);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Only the width is changed; the other window attributes are written back as they were
        // read.
        lp.width = display.getWidth(); //宽度设置为屏幕的宽度
        dialog.getWindow().setAttributes(lp);
        // A view keeps one click listener, so a listener set later through BtnYes or BtnCancel
        // replaces this one.
        txtBtnYes.setOnClickListener(this);
        txtBtnCancel.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setMessage(String message) {
        txtContent.setText(message);
    }

    public TextView BtnYes() {
        return txtBtnYes;
    }

    public TextView BtnCancel() {
        return txtBtnCancel;
    }

    @Override
    public void onClick(View v) {

    }
}
