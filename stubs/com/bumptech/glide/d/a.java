package com.bumptech.glide.d;

import com.bumptech.glide.f_2;

/**
 * Stand-in for Glide's module type: a class named in the manifest's meta-data (value "GlideModule")
 * that sets options on Glide's builder.
 */
public interface a {
    void a(f_2 builder);
}
