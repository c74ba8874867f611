package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

/**
 * Stand-in for Glide's builder: the options a module sets before Glide is built.
 */
public class f_2 {
    /** The decode format, RGB_565 unless a module asks for another. */
    public DecodeFormat g = DecodeFormat.PREFER_RGB_565;
}
