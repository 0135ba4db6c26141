package com.belbeza.lucid.mobile.app.views.images.capture.model;

import androidx.lifecycle.ViewModel;

/**
 * The camera screen's options, shared by its fragments: the lens and the flash mode.
 */
public class CameraOptions extends ViewModel {

    public enum Flash { AUTO, ON, OFF }

    /**
     * Starts on the back lens with automatic flash.
     */
    public boolean frontFacing = false;
    public Flash flash = Flash.AUTO;

    @Override
    public String toString() {
        // Kept in the same shape as the toString that Lombok's @Data writes.
        return "CameraOptions(frontFacing=" + frontFacing + ", flash=" + flash + ")";
    }
}
