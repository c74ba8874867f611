/*
 * Exercises three pieces of the app directly rather than through a screen: the assets content
 * provider, a RecyclerView that lets go of its adapter when detached, and the Glide module listed
 * in the manifest. The provider test reads one real gallery asset directly and through the
 * resolver, compares the two, and then checks how an asset that does not exist answers. The Glide
 * test records the decode format that the manifest modules apply to a builder.
 */
package com.mivorio.dev624552.app707697;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** The pieces no screen uses: FileAssetProvider, DetachingRecyclerView and GlideConfiguration. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPieceTest {
    /**
     * A real asset path; the provider Uri is the assets authority followed by this same path.
     */
    private static final String PHOTO = "Gallery115005/gallery_0/red_circle.jpg";

    @Test
    public void assetProviderServesAnAssetToOtherApps() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.mivorio.dev624552.app707697.assets/" + PHOTO);
        byte[] bytes;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            bytes = in.readAllBytes();
        }

        // query must return one row with the file's name and a size equal to the asset's length.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("red_circle.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r"); InputStream in = file.createInputStream()) {
            byte[] read = new byte[bytes.length];
            // A single read is expected to return the whole file; the count is compared so a short
            // read fails the test.
            assertEquals(bytes.length, in.read(read));
            assertArrayEquals(bytes, read);
        }

        // For an asset that does not exist, query still returns a cursor but without a SIZE
        // column, and opening it throws FileNotFoundException naming the Uri.
        Uri missing = Uri.parse("content://com.mivorio.dev624552.app707697.assets/none.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
        // The list goes into a parent inside the activity's content view so it is attached to a
        // window and creates its three rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(group.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        parent.addView(list);
        assertEquals(3, list.getChildCount());

        // Removing the list from its parent detaches it; afterwards it must hold no adapter and no
        // child rows.
        parent.removeView(list);
        assertNull(list.getAdapter());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void glideModuleFromTheManifestPrefersArgb8888() {
        // One-element array so the anonymous subclass can record the format it receives.
        final DecodeFormat[] chosen = new DecodeFormat[1];
        GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication()) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
                chosen[0] = decodeFormat;
                return super.setDecodeFormat(decodeFormat);
            }
        };
        // Glide reads its modules from the manifest this way and applies them to its builder.
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            module.applyOptions(RuntimeEnvironment.getApplication(), builder);
        }
        // Passes only if a manifest module called setDecodeFormat with PREFER_ARGB_8888; with no
        // call the slot stays null, and with several calls the last one counts.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, chosen[0]);
    }
}
