/*
 * Floating red round button labelled "商家" that toggles a white list above it. The list is rebuilt
 * from scratch on every setShow call; each row shows a shop's picture and title and opens its url
 * through JumpInterfaceUtil. The row count is capped by the number of builders added, the
 * PiecePlaceEnum count and the shop list, so builders and shops must be set before showing.
 * Hiding, or any cap of zero, leaves the list gone.
 */
package com.valmelia.boommenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.boommenu.BoomButtons.ButtonPlaceEnum;
import com.valmelia.boommenu.BoomButtons.HamButton;
import com.valmelia.boommenu.Piece.PiecePlaceEnum;
import com.valmelia.util.JumpInterfaceUtil;

import java.util.ArrayList;

/**
 * 右下角悬浮按钮：点击或setShow(true)时弹出附近商家（图片和名称，点击打开商家链接），
 * 条数取按钮数、PiecePlaceEnum的条数和商家数中最小的
 */
public class BoomMenuButton extends FrameLayout {
    private ButtonEnum buttonEnum = ButtonEnum.Ham;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.HAM_1;
    private ButtonPlaceEnum buttonPlaceEnum = ButtonPlaceEnum.HAM_1;
    /**
     * Only the size of this list is used, as one of the caps on the row count.
     */
    private final ArrayList<HamButton.Builder> builders = new ArrayList<>();
    /**
     * SetArray_list assigns the caller's list itself, so later changes to that list show up on the
     * next setShow.
     */
    private ArrayList<NearShopInfo> shops = new ArrayList<>();
    private final LinearLayout menu;
    private final TextView button;
    private final GradientDrawable buttonBackground = new GradientDrawable();
    private final BitmapUtils bitmapUtils;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapUtils = new BitmapUtils(context);
        // density converts dp to pixels; for example, 56dp at density 3.0 is 168px for the
        // button's width and height.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The right-aligned column keeps the round button and the list flush with the right edge.
        column.setGravity(Gravity.RIGHT);
        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // Starts hidden; only setShow makes it visible.
        menu.setVisibility(GONE);
        button = new TextView(context);
        button.setText("商家");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        buttonBackground.setShape(GradientDrawable.OVAL);
        buttonBackground.setColor(Color.RED);
        button.setBackground(buttonBackground);
        // Each click toggles: a visible list is hidden, and a hidden one is rebuilt and shown.
        button.setOnClickListener(v -> setShow(menu.getVisibility() != VISIBLE));
        column.addView(menu);
        column.addView(button, new LinearLayout.LayoutParams((int) (56 * density), (int) (56 * density)));
        addView(column);
    }

    public void setNormalColor(int color) {
        // Changes the drawable the button already uses, so the new colour shows without setting
        // the background again.
        buttonBackground.setColor(color);
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    public void clearBuilders() {
        builders.clear();
    }

    public void SetArray_list(ArrayList<NearShopInfo> list) {
        shops = list;
    }

    /**
     * 弹出或收起商家列表
     */
    public void setShow(boolean show) {
        // Old rows are removed first so repeated calls never stack duplicates.
        menu.removeAllViews();
        // Example: 3 builders, HAM_5 and 10 shops give 3 rows; with no builders the list stays
        // hidden even when shops exist.
        int count = show ? Math.min(Math.min(builders.size(), piecePlaceEnum.pieceNumber()), shops.size()) : 0;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            // Each row's click listener captures its own shop.
            final NearShopInfo shop = shops.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
            ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bitmapUtils.display(picture, shop.getPicture());
            row.addView(picture, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
            TextView title = new TextView(getContext());
            title.setText(shop.getTitle().isEmpty() ? "广告" : shop.getTitle());
            title.setTextColor(Color.DKGRAY);
            title.setPadding((int) (8 * density), 0, 0, 0);
            row.addView(title);
            row.setOnClickListener(v -> JumpInterfaceUtil.setData(getContext(), shop.getUrl(), shop.getTitle(), shop.getPicture()));
            menu.addView(row);
        }
        menu.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
