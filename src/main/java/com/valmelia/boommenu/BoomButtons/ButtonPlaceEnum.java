/*
 * Stored by BoomMenuButton.setButtonPlaceEnum; the row count comes from PiecePlaceEnum instead.
 */
package com.valmelia.boommenu.BoomButtons;

/**
 * 弹出按钮的排列，与PiecePlaceEnum一一对应
 */
public enum ButtonPlaceEnum {
    HAM_1, HAM_2, HAM_3, HAM_5
}
