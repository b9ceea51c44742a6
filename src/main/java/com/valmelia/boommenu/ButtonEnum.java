package com.valmelia.boommenu;

/**
 * 按钮样式
 */
public enum ButtonEnum {
    /**
     * The only style. BoomMenuButton stores it without reading it.
     */
    Ham
}
