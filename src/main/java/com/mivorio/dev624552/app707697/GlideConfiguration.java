package com.mivorio.dev624552.app707697;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {
    /**
     * Sets the builder's g field to prefer 32-bit ARGB_8888 decoding.
     */
    @Override
    public final void a(f_2 builder) {
        // Apply options to the builder here.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
