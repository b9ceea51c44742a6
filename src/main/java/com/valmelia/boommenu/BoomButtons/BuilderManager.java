/*
 * Factory returning a new, empty HamButton.Builder on each call.
 */
package com.valmelia.boommenu.BoomButtons;

public class BuilderManager {

    public static HamButton.Builder getHamButtonBuilder() {
        return new HamButton.Builder();
    }
}
