package com.bumptech.glide.load;

/**
 * Stand-in for Glide's DecodeFormat: the bitmap configuration images are decoded to.
 */
public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
