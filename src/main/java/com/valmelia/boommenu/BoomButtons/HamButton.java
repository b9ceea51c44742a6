package com.valmelia.boommenu.BoomButtons;

/**
 * 长条按钮
 */
public class HamButton {

    /**
     * 一个长条按钮；内容（图片、名称、链接）来自商家列表的同一位置
     */
    public static class Builder {
    }
}
