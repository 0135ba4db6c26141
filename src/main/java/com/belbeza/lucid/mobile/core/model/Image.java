package com.belbeza.lucid.mobile.core.model;

/**
 * An image file of a key item, with its caption and size in bytes.
 */
public interface Image {

    String getFilename();

    String getCaption();

    /**
     * An int, so a size cannot exceed Integer.MAX_VALUE bytes.
     */
    int getSize();
}
