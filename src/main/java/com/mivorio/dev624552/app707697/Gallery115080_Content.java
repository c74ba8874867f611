package com.mivorio.dev624552.app707697;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev624552.app707697.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen that pages through the gallery photos, one fragment per entry of
 * Gallery115080_photo_files. It supports a caption toggle, sharing and setting a photo as
 * wallpaper, and listens to the pager for page changes.
 */
public class Gallery115080_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * The adapter supplying the photo fragments, and the pager that displays them.
     */
	PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static MivorioActivity.FeatureChecker featureChecker = new MivorioActivity.FeatureChecker();
    int startPosition = -1;
    private boolean restoreFromIntent = true;
    /**
     * Read once when the activity is constructed. It gates the wallpaper menu item, the context
     * menu entry and both wallpaper paths below.
     */
    private boolean wallpaperAllowed = !ExternalLinkHelper.isRestricted();
    private boolean shareAllowed = true;
    private boolean captionsDefault = true;

    private final BroadcastReceiver wallpaperReceiver = new Gallery115080_Content.WallpaperSetReceiver();
    private boolean wallpaperSetPending = false;
    private boolean captionsVisible = captionsDefault;
    private ViewerSettings viewerSettings = null;
    /**
     * Set to 2 in ensureStoragePermission. onRequestPermissionsResult matches the literal 2, so
     * both must change together.
     */
    private int permissionRequestCode;
    
    /**
     * Override default settings based on the theme/style currently being used
     */
    @Override protected int getDetailOverridesResId()
    {
    	// Default.
    	int resId = super.getDetailOverridesResId();
    	
    	// Override.
    	if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            // Unpinned detail styles are swapped for their pinned counterparts. Any other style is
            // returned unchanged.
            resId= R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            resId= R.style.DetailOverrides_PinnedNoImage;
        }
	    
        // Return result.
        return resId;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Gallery115080_activity_title);
    }

     /**
     * @return the analytics screen category for this activity.
     */
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	/**
     * @return true as this is a detail activity.
     */
    @Override
	protected boolean isDetailActivity()
    {
        return true;
    }   
 
    /**
     * @return true if there is a parent activity that can be displayed; false if not.
     */
    @Override
    protected boolean isParentReachable()
    {
    	return featureChecker.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Maps a pager position to an asset path, or returns "" when the position is outside the
     * array. For example, a file entry "x.jpg" gives "Gallery115080/gallery_1/x.jpg". The prefix
     * must match the one built in PhotoPagerAdapter.getItem.
     */
    private String getPhotoPath(int position) {
    	Resources resources = getResources();
    	String[] files = resources.getStringArray(R.array.Gallery115080_photo_files);
    	if (position >= 0 && position < files.length) {
    		String file = files[position];
    		if (file != "") {
    			return "Gallery115080/gallery_1/" + file;
    		}
    	}
    	
    	// "" means there is no photo for this position; every caller compares against it.
    	return "";
    }

    /**
     * Export the specified photo to the local filesystem.
     *
     * @param position - the index of the photo
     * @param isWallpaper - true if this operation is for use in the "Set as Wallpaper" functionality, false if not.
     * @return the resulting URI if successful or null if it's not.
     */
    private Uri exportPhoto(int position, boolean isWallpaper)
    {
        // Ensure there is a valid path.
        String photoPath = getPhotoPath(position);
        if (photoPath != "")
        {
            // Get the file name and extension.
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null)
            {
                // The asset's file name, for example "x.png".
                String source = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, so "x.png" gives ".png".
                String ext = source.substring(source.lastIndexOf("."));
                String target;
                if (isWallpaper)
                {
                    if (source != null && !"".equals(source))
                    {
                        // Wallpaper exports always use the base name "wallpaper". Since
                        // uniqueFileUri never overwrites, repeated exports produce wallpaper.png,
                        // wallpaper1.png and so on.
                        target = "wallpaper";
                        ext = source.substring(source.lastIndexOf("."));
                    }
                    else
                    {
                        target = "wallpaper";
                        ext = ".jpg";
                    }
                }
                else
                {
                    if (source != null && !"".equals(source))
                    {
                        target = source;
                    }
                    else
                    {
                        target = "image";
                        ext = ".jpg";
                    }
                }

                // Create the target directory if need be.
                File parentDir;
                // API 8 and later use the platform's public Pictures directory. Older builds
                // assemble the same path by hand under external storage. Both use the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "100+ Bismillah Calligraphy");
                }
                else {
                    parentDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "100+ Bismillah Calligraphy");
                }
                if (!parentDir.exists())
                {
                    // The result of mkdirs is not checked. If the directory cannot be created, the
                    // copy below throws and the exception is caught.
                    parentDir.mkdirs();
                }
                String targetDir = parentDir.getAbsolutePath();

                // Now get a unique filename for the target URI.
                String targetFileUri = null;
                if (targetDir != null)
                {
                    targetFileUri = uniqueFileUri(targetDir, target, ext);
                }

                // Get the targetUri, ensure it is valid.
                File targetFile = null;
                Uri targetUri = null;
                if (targetFileUri != null)
                {
                    targetUri = Uri.parse(targetFileUri);
                    if (targetUri != null)
                    {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                // Attempt to copy the asset to the new location.
                if (targetFile != null)
                {
                    // Perform the copy operation.
                    try
                    {
                        // openFd only works for assets stored uncompressed in the package. A
                        // compressed asset throws an IOException, which lands in the catch below.
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(photoPath);
                        copyAsset(assetDescriptor, targetFile);
                        // Sent only after a successful copy, so the media scanner indexes the new
                        // file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // Returned even when the copy failed, in which case no file exists at this URI.
                return targetUri;
            }
        }

        return null;
    }

    /**
     * @param context - the current context.
     * @param file - parameter to be searched for.
     * @return the media URI for this file or null if nothing could be found.
     */
    private static Uri findMediaUri(Context context, File file)
    {
        // Looks up the MediaStore row whose DATA column equals the absolute path.
        String path = file.getAbsolutePath();
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        ContentResolver contentResolver = context.getContentResolver();
        try (Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null))
        {
            // If the query has returned a matching cursor, return the URI
            if (cursor != null && cursor.moveToFirst())
            {
                // The first matching row wins. Its _ID is appended to the content URI, so id 42 gives
                // EXTERNAL_CONTENT_URI/42.
                int idColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int id = cursor.getInt(idColumnIndex);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }

            // Otherwise, if the file exists, insert into the media library.
            if (file.exists())
            {
                // The scan broadcast from exportPhoto is asynchronous, so the file may not be indexed
                // yet. A row is inserted directly so a content URI is available now.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);

                return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            // Reached when the file is neither indexed nor present on disk; setAsWallpaper then does
            // nothing.
            return null;
        }
    }

    /**
     * Determine a unique filename in a specified directory, returned as a file URI string.
     *
     * @param dir - the parent directory
     * @param filename - the filename without an extension
     * @param ext - the extension
     * @return a file URI with a suitably unique filename
     */
    private static String uniqueFileUri(String dir, String filename, String ext)
    {
        String uniqueName = filename + ext;
        File target = new File(dir, uniqueName);
        // Numbering starts at 1 after the bare name: image.jpg, image1.jpg, image2.jpg.
        int i = 0;
        while (target.exists())
        {
            i++;
            uniqueName = filename + i + ext;
            target = new File(dir, uniqueName);
        }

        return "file://" + dir + File.separator + uniqueName;
    }

    /**
     * Ensure we have external storage permission, then apply the wallpaper.
     */
    private void ensureStoragePermission()
    {
        // Store our unique request code.
        permissionRequestCode = 2;

        // Request from user if we really need it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            // Explain the requirement to the user first if appropriate.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);
                // Only the positive button triggers the request. Any other button leaves the
                // wallpaper unchanged and shows no message.
                showMessageDialog(message, new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery115080_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });

                // The result of the request is handled in "onRequestPermissionsResult"
            }

            // Otherwise request permission from the user.
            else
            {
                // Uses the literal 2, which equals permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }

        // Otherwise, the permission is already granted.
        else
        {
            // Already granted, so the wallpaper is applied at once. The page is read now, whereas
            // after a permission prompt it is read when the result arrives.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Override default permissions result: process the result of runtime permission requests.
     *
     * @param requestCode - the request code. Will match one of those from {@link #ensureStoragePermission}
     * @param permissions - permission strings that are being responded to
     * @param grantResults - grant results for each of those permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the first grant result is checked, because each request asks for exactly one
        // permission. A denial does nothing and shows no message.
        switch (requestCode)
        {
            // We need to deal with external storage requests.
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Uses the page current when the result arrives, which may differ from the
                    // page shown when the request was made.
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: {
                // Request codes other than 2 go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Open a provided input stream and write the content to the specified file.
     *
     * @param assetDescriptor - descriptor for the asset to write
     * @param target - target file to write to
     * @throws IOException - thrown if any issue occurs with reading or writing the file.
     */
    private static void copyAsset(AssetFileDescriptor assetDescriptor, File target) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // Copies in 8 KB chunks. Short reads are written as returned, and -1 ends the loop.
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Rethrown so that exportPhoto skips the media scan broadcast.
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                // Closing out flushes the buffered bytes. A close failure is rethrown and replaces
                // any exception from the copy.
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Show a message dialog to the user.
     *
     * @param message - the string message
     * @param clickListener - the listener to receive button click events.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener clickListener)
    {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener).create().show();
    }

    /**
     * Receiver for the Wallpaper Changed broadcast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        /**
         * Fires for every wallpaper change, including ones made by other apps. The toast appears
         * only while this activity has a direct set pending, and the flag is cleared so each set
         * produces one toast. The chooser path never sets the flag, so it produces no toast.
         */
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Display a toast if the wallpaper was set by this activity.
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Copies the asset into internal storage and shares it through a content URI from
     * FileProviderWrapper. Returns null when sharing is off, the position has no photo, or any
     * step throws.
     */
    private Intent createShareIntent(int position)
    {
        // Default.
        Intent sharingIntent = null;

        // Ensure user is allowed to share
        if (shareAllowed)
        {
            // Get photo and ensure pos is not empty.
            String path = getPhotoPath(position);
            if (path != "")
            {
                // Use intent with appropriate values.
                sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("image/*");

                // Create/open file for writing
                String ext = path.substring(path.lastIndexOf("."));
                // The timestamp name gives each share a new file. Nothing in this class deletes
                // these files.
                String name = System.currentTimeMillis() + ext;
                File file = new File(getFilesDir(), name);

                // Open source file and destination file to write; both close when the try ends
                try (InputStream input = getAssets().open(path);
                     FileOutputStream fileOutput = new FileOutputStream(file)) {
                    int buffer_size = 1024;
                    byte[] buffer = new byte[buffer_size];

                    // Transfer data from input to output file
                    int count = 0;
                    // Stops when read returns 0 or -1.
                    while ((count = input.read(buffer, 0, buffer_size)) > 0) {
                        fileOutput.write(buffer, 0, count);
                    }

                    // Add intent data
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the receiving app open the content URI.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    sharingIntent = null;
                }
            }
        }

        return sharingIntent;
    }

    /**
     * Create a chooser for sharing the photo at the given position.
     *
     * @param position - the index of the photo
     * @return the chooser intent, or null if sharing is not possible.
     */
    private Intent createShareChooser(int position)
    {
        // Only create a share intent if it is allowed.
        if (shareAllowed)
        {
            Intent sharingIntent = createShareIntent(position);
            if (sharingIntent != null)
            {
                sharingIntent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
            }

            return sharingIntent;
        }

        return null;
    }

    /**
     * From Gingerbread onward, or when WallpaperHelper.requiresChooser() is true, the chooser path
     * is used. Otherwise the asset stream is written to WallpaperManager directly.
     */
    private void applyWallpaper(int position)
    {
        if (wallpaperAllowed)
        {
            // Calling Build.VERSION.SDK_INT on older platforms does not break runtime behavior, but allows lint to determine legit code
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.requiresChooser())
            {
                setAsWallpaper(position);
            }

            // Set the wallpaper directly prior to Gingerbread
            else
            {
                String path = getPhotoPath(position);
                if (path != "")
                {
                    try
                    {
                        // Set before setStream so the resulting wallpaper-changed broadcast finds
                        // it set. It is cleared again on failure.
                        wallpaperSetPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setAsWallpaper(int position)
    {
        if (wallpaperAllowed)
        {
            String path = getPhotoPath(position);
            if (path != "")
            {
                // Obtain an appropriate exported Uri.
                Uri assetUri = exportPhoto(position, wallpaperAllowed);

                // Now find a matching media uri.
                File file = new File(assetUri.getPath());
                Uri mediaUri = findMediaUri(this, file);

                // Create the start intent if the media was indexed.
                if (mediaUri != null)
                {
                    // Only built when a media URI was found. Otherwise nothing more happens; a
                    // failed copy was already reported by exportPhoto.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // And start the activity.
                    getActivityTitleForAnalytics();
                    try
                    {
                        // Throws ActivityNotFoundException when no app handles ACTION_ATTACH_DATA.
                        // The handler then falls back to the alternate screen or to setting the
                        // wallpaper directly.
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // Show the alternate wallpaper screen where one is available
                        if (WallpaperHelper.hasAlternateScreen())
                        {
                            WallpaperHelper.showAlternateScreen(this);
                        }

                        // Otherwise set the wallpaper directly.
                        else
                        {
                            try
                            {
                                if (path != "")
                                {
                                    try
                                    {
                                        wallpaperSetPending = true;
                                        InputStream is = getResources().getAssets().open(path);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(is);
                                        is.close();
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException e)
                                    {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex2)
                            {
                                // Ignored.
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * Event called when the scroll state of the pager changes
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Event called while swiping horizontally between pages
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the page at position and the next one are both on screen, so both get
        // the caption state. A position + 1 past the last page is ignored by the range check in
        // setFragmentCaptions.
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    /**
     * Set the captions on the requested fragment (used to show view pager captions)
     *
     * @param position - index of the fragment; doesn't do anything they don't exist
     * @param captionsVisible - true if captions will be shown, false if not.
     * @param autoVisibilityAllowed - true when the change is made from the captions menu item.
     */
    private void setFragmentCaptions(int position, boolean captionsVisible, boolean autoVisibilityAllowed)
    {
        // Only do something if the position is within the adapter.
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            // Get fragment. Do nothing if it doesn't exist.
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            // instantiateItem returns the existing fragment or creates one through getItem, so
            // this call can build a fragment for a page not yet loaded.
            if (fragment != null)
            {
                fragment.setCaptionsVisible(captionsVisible, autoVisibilityAllowed);
            }
        }
    }

    /**
     * Event called when a new page has been selected.
     *
     * @param position - the index chosen.
     */
    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;

        // Ensure caption state is set correctly on the new fragment
        setFragmentCaptions(position, captionsVisible, false);
    }

    /**
     * Standard Activity onCreate handler.
     *
     * @param savedInstanceState - saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the toolbar title.
        setToolbarTitle(R.string.Gallery115080_activity_title);

        // See if this is a saved instance state.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        // Must be created before the adapter is attached, because getItem passes it to every
        // fragment.
        viewerSettings = ViewerSettings.create(this);

        // Listen for wallpaper changes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

         // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // A 16dp gap converted to pixels, for example 32 px at density 2.0.
        pager.setPageMargin((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics())));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // And that it navigates to the correct item if a position was provided in the intent
        if (restoreFromIntent) {
            Bundle extras = getIntent().getExtras();
            // The extra "index_position" selects the first page. When it is absent or -1 the pager
            // stays on page 0, and ViewPager clamps values past the last page.
            int startPosition = (extras != null) ? extras.getInt("index_position", -1) : -1;
            if (startPosition != -1) {
                pager.setCurrentItem(startPosition, false);
            }

        }

         // Load the content ad.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
    	return false;
    }

    /**
     * Override default OptionsMenu behavior and hide actions we won't use.
     *
     * @param menu - the options menu we are removing items from
     * @return the result of the default implementation
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            // The captions item is kept only when captions are on by default.
            if (!captionsDefault)
            {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperAllowed)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share option to the menu
        if (shareAllowed)
        {
            // Added in code with id R.id.share, which onOptionsItemSelected handles.
            MenuItem miShare = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (miShare != null) {
                miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                miShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Floating contextual menu for an image view
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed)
        {
            // Context entries are told apart by group id, not item id: 1 is wallpaper and 3 is
            // share. onContextItemSelected switches on these and consumes group 2 without acting.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperAllowed)
                {
                    ensureStoragePermission();
                }
                return true;

            case 2:
                return true;

            case 3:
                if (shareAllowed)
                {
                    Intent chooser = createShareChooser(position);
                    if (chooser != null)
                    {
                        startActivity(chooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
     }

     /**
      * Standard event handler allows us to deal with menu item events
      *
      * @param item - item that was selected.
      * @return true if selection was processed.
      */
     @Override
     public boolean onOptionsItemSelected(MenuItem item) {

         // Determine target action
    	 int actionId = item.getItemId();
         switch (actionId) {
	         case R.id.captions:

	        	// Toggle flag.
                 captionsVisible = !captionsVisible;
                 // The current page is updated with auto-visibility allowed; the other live
                 // fragments are updated without it.
                 int currentPosition = pager.getCurrentItem();

	        	// Update appearance of current fragment
                 setFragmentCaptions(currentPosition, captionsVisible, true);

                 // Make sure all other existing fragments are updated as well.
                 for (int i = 0; i < pagerAdapter.getCount(); i++) {
                     Fragment fragment = null;
                     // Only fragments still reachable through their weak references are updated
                     // here. Fragments recreated later receive captionsVisible from getItem.
                     WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                     if (ref != null) {
                         fragment = ref.get();
                     }
                     PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                     if (i != currentPosition && photoFragment != null) {
                         photoFragment.setCaptionsVisible(captionsVisible, false);
                     }
                 }

                 return true;

             case R.id.set_as_wallpaper:
                 // This item exists only when wallpaperAllowed, because onCreateOptionsMenu
                 // removes it otherwise.
                 ensureStoragePermission();
                 return true;

        	case R.id.share:
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;

             default:
                 return super.onOptionsItemSelected(item);
         }
     }

    /**
     * Standard onStart function.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Standard onStop function.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Standard onResume function.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Standard onPause function.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Standard onDestroy.
     */
    @Override
    public void onDestroy() {
    	// Balances the registerReceiver call in onCreate.
    	super.onDestroy();

        // Unregister the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // Reloads the banner into the same container used in onCreate.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Save the caption visibility state.
     *
     * @param outState - the state bundle to write to
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key "CaptionState" must match the one read in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Restore the caption visibility state, which we saved in onSaveInstanceState.
     *
     * @param savedInstanceState - the saved state bundle
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Restore the caption state before the default handling
        if (savedInstanceState != null) {
            // The default true matches the one used in onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void setContentView() {  
       // Inflate view
       setContentView(R.layout.photo_main);
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments. fragmentRefs tracks live fragments
     * by position through weak references, so the map itself keeps none of them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer,WeakReference<Fragment>> fragmentRefs = new HashMap<Integer,WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /*
		 * Required interface properties
		 */
        
        @Override
        public final int getCount() {
            // The page count comes from the files array alone. The titles and captions arrays are
            // indexed by the same position, so they must be at least as long.
            return getResources().getStringArray(R.array.Gallery115080_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
        	String[] photo_files = null;
        	String[] photo_titles = null;
        	String[] photo_captions = null;

        	Resources resources = getResources();
        	if (resources != null) {
        		photo_files = resources.getStringArray(R.array.Gallery115080_photo_files);
        		photo_titles = resources.getStringArray(R.array.Gallery115080_photo_titles);
        		photo_captions = resources.getStringArray(R.array.Gallery115080_photo_captions);
        		if (photo_files != null && photo_titles != null && photo_captions != null) {
            		// Uses the same asset prefix as getPhotoPath and the caption state at the
            		// moment of creation.
            		return PhotoViewerFragment.newInstance("Gallery115080/gallery_1/" + photo_files[position],
            				photo_titles[position], photo_captions[position], captionsVisible, viewerSettings);
        		}
        	}
        	
        	return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the entry stays in the map, so later lookups return a
            // WeakReference whose get() is null.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {

                // Cast as a photo viewer fragment.
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;

                // Clear any previous reference for this position
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                // Replaced on every call, including repeat calls from setFragmentCaptions for a
                // fragment that already exists.
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return object;
        }
    }
}
