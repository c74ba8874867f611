/*
 * Subclasses the support-library FileProvider without adding or overriding anything, so it behaves
 * exactly as FileProvider does.
 */
package com.mivorio.dev624552.app707697;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
