/*
 * Drives both gallery activities under Robolectric and checks what a user sees and what the app
 * hands to other apps: paging, captions, share, and setting the wallpaper. Each test loops over
 * GALLERIES and uses the same index into TITLES and FOLDERS, so the three arrays must stay in the
 * same order. The helpers open an activity through its full lifecycle, find the single visible
 * pager page, and unwrap chooser intents. Before every test the media store is replaced with
 * LegacyMediaStore, which finds and inserts rows by file path. Wallpaper tests delete the files
 * they export, so each loop pass and each later test starts with no exported file present.
 */
package com.mivorio.dev624552.app707697;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** The two gallery screens: paging, captions, share and wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Both gallery screens; every test runs its checks once for each entry, in this order.
     */
    private static final List<Class<? extends MivorioActivity>> GALLERIES =
            Arrays.asList(Gallery115005_Content.class, Gallery115080_Content.class);
    /**
     * Row g holds the first three page titles of gallery g, in pager order.
     */
    private static final String[][] TITLES = {
        { "Red circle", "Green square", "Blue triangle" },
        { "Orange circle", "Purple square", "Teal triangle" },
    };
    /**
     * Asset folder of each gallery, indexed like GALLERIES; a file name from that gallery's
     * photo_files array is appended to it to reach the asset that a shared Uri must match.
     */
    private static final String[] FOLDERS = { "Gallery115005/gallery_0/", "Gallery115080/gallery_1/" };

    /**
     * The file the wallpaper export is expected to leave in the public Pictures folder, under the
     * album folder; tests check that it exists and then delete it.
     */
    private static File exported(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "100+ Bismillah Calligraphy"), name);
    }

    /**
     * Runs before each test, so every activity opened in it reaches LegacyMediaStore at the media
     * store authority instead of Robolectric's own provider, which refuses the _data column.
     */
    @Before
    public void phoneWithLegacyMediaStore() {
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * setup takes the activity through create, start, resume and visible, so its options menu and
     * pager are ready when this returns.
     */
    private static Activity open(Class<? extends Activity> gallery) {
        return Robolectric.buildActivity(gallery, new Intent()).setup().get();
    }

    private static PhotoViewPager pager(Activity gallery) {
        return gallery.findViewById(R.id.pager);
    }

    /** The page the pager shows. */
    private static View shownPage(Activity gallery) {
        // The pager hides every page except the current one with GONE, so exactly one child should
        // be VISIBLE; a second visible child fails the assert, and if none is visible the result
        // is null.
        View shown = null;
        ViewGroup pager = pager(gallery);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull("one page shows", shown);
                shown = pager.getChildAt(i);
            }
        }
        return shown;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The stream is closed after all its bytes are read, so callers hand over ownership of it.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * Share and wallpaper actions wrap their intent in a chooser; this asserts the wrapper's
     * action and returns the intent inside it, or null if the extra is missing.
     */
    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachGalleryPagesThroughItsPhotos() {
        for (int g = 0; g < GALLERIES.size(); g++) {
            Activity gallery = open(GALLERIES.get(g));
            View page = shownPage(gallery);
            assertEquals(TITLES[g][0], text(page, R.id.title));
            assertTrue(text(page, R.id.caption).length() > 0);
            BitmapDrawable photo = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
            // Each gallery's first photo is expected to decode to a bitmap 240 pixels wide.
            assertEquals(240, photo.getBitmap().getWidth());

            pager(gallery).setCurrentItem(1, true);
            assertEquals(TITLES[g][1], text(shownPage(gallery), R.id.title));

            // A fresh activity started with index_position 2 must open directly on the third
            // photo, without any paging.
            Intent third = new Intent().putExtra("index_position", 2);
            Activity opened = Robolectric.buildActivity(GALLERIES.get(g), third).setup().get();
            assertEquals(2, pager(opened).getCurrentItem());
            assertEquals(TITLES[g][2], text(shownPage(opened), R.id.title));
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        for (Class<? extends Activity> galleryClass : GALLERIES) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(galleryClass, new Intent()).setup();
            // The captions menu item hides the captions on every page the pager holds, including
            // the neighbours of the shown page.
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            for (int i = 0; i < pager(controller.get()).getChildCount(); i++) {
                assertEquals(View.GONE, pager(controller.get()).getChildAt(i).findViewById(R.id.captions).getVisibility());
            }

            // Moving from page 0 to page 2 lets page 0 go, because it is more than one page away.
            // Recreation must then restore page 2 and the hidden captions, and page 0 must stay
            // hidden when it is built again.
            pager(controller.get()).setCurrentItem(2, true);
            controller.recreate();
            assertEquals(2, pager(controller.get()).getCurrentItem());
            assertEquals(View.GONE, shownPage(controller.get()).findViewById(R.id.captions).getVisibility());
            pager(controller.get()).setCurrentItem(0, true);
            assertEquals(View.GONE, shownPage(controller.get()).findViewById(R.id.captions).getVisibility());

            // A second click on the same item shows the captions again.
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertEquals(View.VISIBLE, shownPage(controller.get()).findViewById(R.id.captions).getVisibility());
        }
    }

    @Test
    public void shareHandsOutTheCopiedPhotoWithAReadGrant() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int g = 0; g < GALLERIES.size(); g++) {
            Activity gallery = open(GALLERIES.get(g));
            // Page 1 is shared so the test proves that the shared file is the current photo and
            // not always the first.
            pager(gallery).setCurrentItem(1, false);
            assertTrue(shadowOf(gallery).clickMenuItem(R.id.share));

            Intent send = inner(shadowOf(gallery).getNextStartedActivity());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The receiving app can read the content Uri only through this grant.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The Uri carries the app's FileProvider authority, not the assets authority, so the
            // photo is served from a copy in the app's files.
            assertEquals("com.mivorio.dev624552.app707697.provider", stream.getAuthority());
            // Builds the asset path from the gallery's folder and the second entry of its
            // photo_files array, which is the photo on page 1.
            String asset = FOLDERS[g] + gallery.getResources().getStringArray(
                    g == 0 ? R.array.Gallery115005_photo_files : R.array.Gallery115080_photo_files)[1];
            // The bytes read through the resolver must equal the asset byte for byte.
            assertArrayEquals(read(gallery.getAssets().open(asset)), read(resolver.openInputStream(stream)));
            assertEquals("image/jpeg", resolver.getType(stream));
        }
    }

    @Test
    public void aShareThatCannotCopyThePhotoStartsNothing() throws Exception {
        for (Class<? extends Activity> galleryClass : GALLERIES) {
            Activity gallery = open(galleryClass);
            // Replacing the empty files folder with a plain file makes any copy into it fail; the
            // share must then start nothing. The plain file is deleted afterwards so the next
            // gallery gets a real folder again.
            File files = gallery.getFilesDir();
            // delete succeeds only if the folder is empty, and the assert checks that both steps
            // worked.
            assertTrue(files.delete() && files.createNewFile());
            assertTrue(shadowOf(gallery).clickMenuItem(R.id.share));
            assertNull(shadowOf(gallery).getNextStartedActivity());
            files.delete();
        }
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        for (Class<? extends Activity> galleryClass : GALLERIES) {
            Activity gallery = open(galleryClass);
            // performLongClick returns true only when a listener handled it; the main looper is
            // then idled so any queued work runs before the dialog is read.
            assertTrue(shownPage(gallery).findViewById(R.id.photo).performLongClick());
            shadowOf(Looper.getMainLooper()).idle();
            android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(2, menu.getListView().getAdapter().getCount());
            assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
            assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
            // Forgets the last dialog so the next gallery's check reads its own dialog.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void aUserWhoMayNotSetTheWallpaperIsNotOfferedIt() {
        UserManager users = (UserManager) RuntimeEnvironment.getApplication().getSystemService(Context.USER_SERVICE);
        // With DISALLOW_SET_WALLPAPER set for the current user, the options menu must lack the
        // wallpaper item but still offer share.
        shadowOf(users).setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_SET_WALLPAPER, true);
        for (Class<? extends Activity> galleryClass : GALLERIES) {
            Activity gallery = open(galleryClass);
            assertNull(shadowOf(gallery).getOptionsMenu().findItem(R.id.set_as_wallpaper));
            assertNotNull(shadowOf(gallery).getOptionsMenu().findItem(R.id.share));
        }
    }

    @Test
    public void wallpaperIsExportedAndOfferedToTheSetAsChooser() {
        // Granting the storage permission up front skips the permission request flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (Class<? extends Activity> galleryClass : GALLERIES) {
            Activity gallery = open(galleryClass);
            assertTrue(shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper));
            Intent attach = inner(shadowOf(gallery).getNextStartedActivity());
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertNotNull(attach.getData());
            assertTrue(exported("wallpaper.jpg").exists());

            // A second export while wallpaper.jpg exists is expected to land in wallpaper1.jpg.
            // Both files are deleted so the next gallery's first export is wallpaper.jpg again.
            shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
            assertTrue(exported("wallpaper1.jpg").exists());
            exported("wallpaper.jpg").delete();
            exported("wallpaper1.jpg").delete();
        }
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() {
        for (Class<? extends Activity> galleryClass : GALLERIES) {
            Activity gallery = open(galleryClass);
            shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
            // Without the permission, the first click only requests it, with request code 2;
            // Robolectric records the request as a started ACTION_REQUEST_PERMISSIONS activity.
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

            // A granted result under the same code 2 must make the gallery go on to the export and
            // the ATTACH_DATA chooser.
            gallery.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    new int[] { PackageManager.PERMISSION_GRANTED });
            assertEquals(Intent.ACTION_ATTACH_DATA, inner(shadowOf(gallery).getNextStartedActivity()).getAction());
            exported("wallpaper.jpg").delete();

            // When a rationale should be shown, the click first opens a dialog with the permission
            // message, and only its positive button leads to the request.
            shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            Activity explained = open(galleryClass);
            shadowOf(explained).clickMenuItem(R.id.set_as_wallpaper);
            android.app.AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(explained).getNextStartedActivity().getAction());
            // Cleared again so the next gallery in the loop starts without the rationale.
            shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        }
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyOrOnThePlatformScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw when no installed activity matches the intent,
        // so here no app can take the set-as intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> galleryClass : GALLERIES) {
            Activity gallery = open(galleryClass);
            shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
            // With no app to hand the photo to, the bitmap is expected on the system wallpaper
            // directly.
            assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // The test sends the wallpaper-changed broadcast itself and idles the looper so the
            // receiver runs; the toast is checked only after that.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Wallpaper set.", ShadowToast.getTextOfLatestToast());
            exported("wallpaper.jpg").delete();
        }

        // Registers an activity for ACTION_SET_WALLPAPER in the default category. With it present,
        // the gallery is expected to open that screen instead of setting the wallpaper itself.
        ComponentName picker = new ComponentName("org.example.wallpaper", "org.example.wallpaper.Pick");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        for (Class<? extends Activity> galleryClass : GALLERIES) {
            Activity gallery = open(galleryClass);
            shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
            exported("wallpaper.jpg").delete();
        }
    }
}
