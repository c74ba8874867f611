/*
 * Shows the bundled asset photos in a swipeable pager, one PhotoViewerFragment per page, built
 * from three parallel string arrays of file names, titles and captions. From the menus the user
 * can toggle captions, share the current photo, or set it as wallpaper. The activity listens to
 * its own pager so that pages scrolling into view get the current caption state, and it keeps that
 * state across recreation under the "CaptionState" key. Sharing copies the asset into internal
 * storage and hands out a provider URI. Setting a wallpaper first checks the storage permission,
 * then either exports the asset to the public Pictures folder and opens an ACTION_ATTACH_DATA
 * chooser through a MediaStore URI, or streams the asset straight into WallpaperManager; a
 * receiver registered in onCreate and unregistered in onDestroy reports success.
 */
package com.mivorio.dev624552.app707697;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.support.v4.view.ViewPager;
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

public class Gallery115005_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares it; its only use here is the "material"
	 * check in isParentReachable.
	 */
	private static FeatureChecker featureChecker = new FeatureChecker();

	// Containers
	PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

	// Permissions
	private int permissionRequestCode;

	// Selected index (not used)
	int selectedIndex = -1;

	// Whether to start at the position passed in the intent extras
	private boolean restorePosition = true;

	// Whether the wallpaper option is shown by default
	private boolean wallpaperEnabled = !ExternalLinkHelper.isRestricted();
	
	// Whether the share option is shown by default
	private boolean shareEnabled = true;

	// Whether the captions are shown by default
	private boolean captionsDefault = true;

	// Wallpaper alert receiver
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set to true just before this activity hands a stream to WallpaperManager, and set back to
	 * false on failure or once the success toast has been shown. Wallpaper changes made by other
	 * apps therefore produce no toast.
	 */
	private boolean wallpaperPending = false;

	// Photo viewer state vars
    private boolean captionsVisible = captionsDefault;
    /**
     * Stays null until onCreate builds it, which happens before the adapter exists, so every
     * fragment created by getItem receives a built settings object.
     */
    private ViewerSettings photoSettings = null;

	/**
	 * Receives ACTION_WALLPAPER_CHANGED for as long as the activity lives, not just while it is
	 * resumed. The toast therefore also appears when the change finishes while another app is in
	 * front, and clearing the flag makes sure only one toast appears per request.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	// Called while the pager scrolls
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both the current page and the one to its right can be on screen, so both
		// get the caption state before the page settles. The flag passed is false here; only the
		// menu toggle passes true, and only for the page in view.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

    /**
     * Copies the asset at index into the public Pictures folder and returns its file URI. It
     * returns null only when the index has no asset path. The URI is returned even if the copy
     * throws; the failure is then shown in a toast.
     */
    private Uri exportToGallery(int index, boolean srcForWallpaper) {
        // getAssetPath returns "" for an index outside the files array or for an empty entry; that
        // case skips everything and returns null.
        String imagePath = getAssetPath(index);
        
        if (imagePath != "") {
            Uri uri = Uri.parse(imagePath);

            if (uri != null) {
                String fileName = uri.getLastPathSegment();

                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                FileInfo fileInfo = new FileInfo(fileName, fileExt);

                // A wallpaper export is always renamed to "wallpaper" plus the original extension,
                // so repeated exports become wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so
                // on through uniqueFilePath.
                if (srcForWallpaper) {
                    if ((fileName == null) || "".equals(fileName)) {
                        fileInfo = new FileInfo("wallpaper", ".jpg"); // default
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileInfo = new FileInfo("wallpaper", fileExt);
                    }
                } else {
                    if ((fileName == null) || "".equals(fileName)) {
                        fileInfo = new FileInfo("image", ".jpg"); // default
                    }
                }

                File picturesDir;

                // FROYO (API 8) is the first level with getExternalStoragePublicDirectory; older
                // builds join the external root, "Pictures" and the subfolder by hand to get the
                // same layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                        File.separator + "100+ Bismillah Calligraphy");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "Pictures" +
                    File.separator + "100+ Bismillah Calligraphy");
                }

                // mkdirs also creates any missing parents, so uniqueFilePath below can probe the
                // folder for existing names.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }

                String path = picturesDir.getAbsolutePath();
                String filePath = null;

                if (path != null) {
                    filePath = uniqueFilePath(path, fileInfo.fileName, fileInfo.fileExt);
                }

                Uri fileUri = null;

                File destFile = null;

                if (filePath != null) {
                    fileUri = Uri.parse(filePath);

                    if (fileUri != null) {
                        destFile = new File(fileUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; if the
                        // asset is compressed it throws an IOException, which reaches the toast
                        // below just like a failed copy.
                        copyAsset(getResources().getAssets().openFd(imagePath), destFile);
                        // Asks the media scanner to index the new file so that galleries show it;
                        // findMediaUri later looks the file up in MediaStore by this path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                
                return fileUri;
            }
        }

        return null;
    }


    /**
     * Pairs a base name with an extension that begins with a dot; uniqueFilePath joins the two,
     * adding a counter between them when the file already exists.
     */
    private class FileInfo {
        public String fileName;
        public String fileExt;

        private FileInfo(String fileName, String fileExt) {
            this.fileName = fileName;
            this.fileExt = fileExt;
        }
    }

    /**
     * Out-of-range indexes are ignored. For example, with 10 photos, scrolling on page 9 also asks
     * for index 10, which is skipped. instantiateItem returns the adapter's live fragment for that
     * position or builds a new one, and the override below records it in the fragments map.
     */
    private void updateFragment(int index, boolean captionsVisible, boolean onOff) {
		if ((index >= 0) && (index < pagerAdapter.getCount())) {
			PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
		
			if (f != null) {
				f.setCaptionsVisible(captionsVisible, onOff);
			}
		}
	}

	// Called when the pager's scroll state changes
    @Override
	public void onPageScrollStateChanged(int state) {
		
	}

	// Called when a new page becomes selected
	@Override
	public void onPageSelected(int position) {
		pager.activeView = null;
		updateFragment(position, captionsVisible, false);
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each pager position to the fragment last created for it, so the captions toggle can
		 * reach pages that are off screen but still alive. The references are weak so that this
		 * map does not keep destroyed fragments in memory. Entries are cleared but never removed,
		 * so keys build up for every position ever visited.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment f = null;

            Resources res = getResources();

            if (res != null) {
                // The three arrays are indexed in parallel by position. getCount only looks at the
                // files array, so the titles and captions arrays must be at least as long, or the
                // lookup below throws.
                String[] paths = res.getStringArray(R.array.Gallery115005_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery115005_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery115005_photo_captions);

                if ((paths != null) && (titles != null) && (captions != null)) {
                    // Uses the same "Gallery115005/gallery_0/" prefix as getAssetPath; the
                    // fragment and the share and wallpaper paths must resolve the same asset.
                    f = PhotoViewerFragment.newInstance("Gallery115005/gallery_0/" + paths[position],
                        titles[position], captions[position], captionsVisible, photoSettings);
                }
            }

			return f;
		}

		@Override
		public int getCount() {
			// Re-reads the resource array on every call, so the page count always equals the
			// number of entries in the files array.
			String[] paths = getResources().getStringArray(R.array.Gallery115005_photo_files);

			return paths.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The old weak reference is cleared before it is replaced, so each position holds at
			// most one reference, and that reference points to the newest fragment.
			Object o = super.instantiateItem(container, position);
			if (o != null) {
				PhotoViewerFragment f = (PhotoViewerFragment)o;
				WeakReference<Fragment> ref = fragments.get(position);

				if (ref != null) {
					ref.clear();
				}

				fragments.put(position, new WeakReference<Fragment>(f));
			}

			return o;
		}

		@Override
		public void destroyItem(ViewGroup viewGroup, int position, Object object) {
			// The key stays in the map with a cleared reference. The captions loop then gets null
			// from ref.get() and skips that position.
			super.destroyItem(viewGroup, position, object);
			WeakReference<Fragment> ref = fragments.get(position);

			if (ref != null) {
				ref.clear();
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery115005_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context actions always apply to the page currently shown. The group ids checked below
		// are the ones onCreateContextMenu assigns: 1 for wallpaper and 3 for share. Group 2 is
		// consumed without any action.
		int pos = pager.getCurrentItem();

		if (pos != -1) {
			switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkWallpaperPermission();
                    }

                    return true;

                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        // createShareChooser returns null when sharing is off, the position has no
                        // asset, or the copy failed; in those cases nothing is started.
                        Intent theIntent = createShareChooser(pos);

                        if (theIntent != null) {
                            startActivity(theIntent);
                        }
                    }

                    return true;

                default:
                    break;
            }
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery115005_activity_title);

		// A fresh launch uses captionsDefault. A saved bundle without the key falls back to true,
		// the same default that onRestoreInstanceState uses.
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

		photoSettings = ViewerSettings.create(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
        // whole lifetime of the activity.
        registerReceiver(wallpaperReceiver, filter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the gap between pages; on a screen with density 3.0 this
        // gives 48 px.
        final int PAGE_MARGIN = (int)TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        pager.setPageMargin(PAGE_MARGIN);
        pager.setAdapter(pagerAdapter);
		// The listener is set before the initial jump below, so a jump to a page other than 0 is
		// reported to onPageSelected, which pushes the caption state to that page.
		pager.setOnPageChangeListener(this);

		if (restorePosition) {
			Bundle args = getIntent().getExtras();
			int newPos = -1;

			if (args != null) {
				// The launching intent can pick the first page through "index_position". The
				// default of -1 leaves the pager on page 0, and ViewPager clamps a value beyond
				// the last page to the last page.
				newPos = args.getInt("index_position", -1);
			}

			if (newPos != -1) {
				pager.setCurrentItem(newPos, false);
			}
		}

		// The same banner load runs again from onDelayedAdLoad.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu theMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(theMenu, v, menuInfo);
		theMenu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// The group id, not the item id, identifies each entry: all item ids are 0, and
			// onContextItemSelected switches on the group.
			theMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			theMenu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// The toggle item only exists when captions start visible, so captionsDefault decides
			// whether the user can toggle captions at all.
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled) {
			// The share item is added in code under R.id.share, the id onOptionsItemSelected
			// matches. SHOW_AS_ACTION_ALWAYS keeps it on the toolbar with its icon instead of in
			// the overflow.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkWallpaperPermission();

                return true;

            case R.id.captions:
                // Flips the shared state, then updates the page in view with the flag set to true
                // and every other live fragment with the flag set to false. Positions that were
                // never created, or whose fragment has been collected, give null and are skipped.
                captionsVisible = !captionsVisible;
                int pos = pager.getCurrentItem();

                updateFragment(pos, captionsVisible, true);

                for(int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);

                    if (ref != null) {
                        fragment = ref.get();
                    }

                    PhotoViewerFragment f = (PhotoViewerFragment)fragment;

                    if ((i != pos) && (f != null)) {
                        f.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;

            case R.id.share:
                Intent chooser = createShareChooser(pager.getCurrentItem());

                if (chooser != null) {
                    startActivity(chooser);
                }

                return true;

            default:
                break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
        super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		if (savedState != null) {
			// Uses the same key and the same default of true as onCreate, so both restore paths
			// agree.
			captionsVisible = savedState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);

		if (saveState != null) {
			// Written under the key read by onCreate and onRestoreInstanceState.
			saveState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void checkWallpaperPermission() {
		// 2 is the request code that onRequestPermissionsResult matches. The rationale dialog
		// reads this field, while the direct request below passes the literal 2, which is the same
		// value.
		permissionRequestCode = 2;

        // Write access is checked because the chooser path exports the image into the public
        // Pictures folder. If permission is already granted, the wallpaper is applied at once.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
        PackageManager.PERMISSION_GRANTED) {
            // The platform returns true here after an earlier denial where the user did not choose
            // "don't ask again", so the explanation comes before the second request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener; only BUTTON_POSITIVE matches a
                        // case, so Cancel just closes the dialog without requesting.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery115005_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty results array, which the platform sends when the request was
                // interrupted, counts as a denial; a denial does nothing.
                if ((grantResults.length > 0) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    applyWallpaper(pager.getCurrentItem());
                }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
    {
        android.support.v7.app.AlertDialog.Builder theBuilder =
            new android.support.v7.app.AlertDialog.Builder(this);

        theBuilder.setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds its
     * content URI, for example id 42 gives EXTERNAL_CONTENT_URI/42. The cursor is closed by
     * try-with-resources on every return.
     */
    private static Uri findMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

	private Intent createShareIntent(int pos) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String imagePath = getAssetPath(pos);

			// No asset for this position means no intent, which createShareChooser passes on as
			// null.
			if (imagePath == "") {
                return null;
            }

			String fileExt = imagePath.substring(imagePath.lastIndexOf("."));
			// The file name is the current millisecond count plus the asset's extension, so each
			// share writes a new file to internal storage; nothing here deletes older copies.
			String fileName = System.currentTimeMillis() + fileExt;
			File destination = new File(getFilesDir(), fileName);

            // try-with-resources closes both streams whether the 1 KB copy loop finishes or
            // throws.
            try (InputStream in = getAssets().open(imagePath);
                 OutputStream out = new FileOutputStream(destination)) {
                byte[] buf = new byte[1024];
                int len = 0;

                while ((len = in .read(buf, 0, 1024)) > 0) {
                    out.write(buf, 0, len);
                }

                // The internal file is exposed through a provider URI whose authority is the
                // package name plus ".provider". The read-grant flag lets the receiving app open
                // that URI.
                Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                getPackageName() + ".provider", destination);

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

                return shareIntent;
            } catch (Exception ignored) {
			}
		}

		return null;
	}

	private Intent createShareChooser(int pos) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(pos);

			if (shareIntent != null) { // null with invalid path
				return Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
			}
		}

		return null;
	}

	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();

        // Only the two unpinned styles are swapped for their pinned versions; any other style id
        // from the parent is returned unchanged.
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

		return result;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent screen can only be reached when the "material" feature is enabled for this
		// context.
		return featureChecker.isEnabled(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Builds the same prefixed path that getItem gives the fragments. An index outside the array
	 * returns "", which every caller treats as meaning no asset.
	 */
	private String getAssetPath(int index) {
		String[] images = getResources().getStringArray(R.array.Gallery115005_photo_files);
		
		if ((index >= 0) && (index < images.length)) {
			if (images[index] != "") {
				return "Gallery115005/gallery_0/" + images[index];
			}
		}
		
		return "";
	}
	
	private static String uniqueFilePath(String directory, String name, String extension) {
        String fileName = name + extension;

        File f = new File(directory, fileName);
        int inc = 0;

        while (f.exists()) {
            fileName = name + (++inc) + extension;
            f = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * On API 9 and up, or when WallpaperHelper.requiresChooser() returns true, the image goes to
     * the external "set as" chooser. Otherwise the asset stream is set directly.
     */
    private void applyWallpaper(int pos) {
		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.requiresChooser())) {
				attachWallpaperImage(pos);
			} else {
				String imagePath = getAssetPath(pos);
			
				if (imagePath != "") {
					try {
						// The flag is raised before setStream because the change broadcast can
						// arrive as soon as the wallpaper is applied, and the receiver only toasts
						// when it finds the flag set.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(imagePath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(stream);
						stream.close();
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the asset in 8 KB chunks through buffered streams. If an IOException occurs, the
	 * finally block closes any stream still open and the exception is rethrown, so the caller's
	 * catch can show its toast.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File destination) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
			byte[] buffer = new byte[8 * 1024];
			inputStream = new BufferedInputStream(asset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            while (true) {
                int result = inputStream.read(buffer);

                if (result == -1) {
                    break;
                }

                outputStream.write(buffer, 0, result);
            }

            // Each stream is closed and nulled inside the try so that a failure while closing also
            // goes through the rethrow, and the finally block does not close the same stream
            // twice.
            inputStream.close();
			inputStream = null;
            outputStream.close();
			outputStream = null;
        } catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
    }

	/**
	 * Exports the image, resolves it to a MediaStore content URI and offers an ACTION_ATTACH_DATA
	 * chooser. If no app can handle it, WallpaperHelper's alternate screen is shown when
	 * available; otherwise the asset is streamed into WallpaperManager directly.
	 */
	private void attachWallpaperImage(int pos) {
		if (wallpaperEnabled) {
			String imagePath = getAssetPath(pos);
			
			if (imagePath != "") {
				// wallpaperEnabled is always true at this point, so the export is named
				// "wallpaper" plus the asset's extension.
				Uri fileUri = exportToGallery(pos, wallpaperEnabled);

				File srcFile = new File(fileUri.getPath());
				Uri mediaUri = findMediaUri(this, srcFile);
				
				// If MediaStore gives no URI, nothing is launched and the user gets no feedback.
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					// The MIME type is set on the intent and also added as a plain "mimeType"
					// extra.
					intent.putExtra("mimeType", "image/*");

					// Launch the external "set as" action
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// Both grant flags are set on the inner intent so that the chosen app can read
					// and write the content URI. The chooser itself starts in a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						// startActivity throws this when no app on the device can handle the
						// chooser, which starts the fallback chain.
						if (WallpaperHelper.hasAlternateScreen()) {
							WallpaperHelper.showAlternateScreen(this);
						} else {
							try {
								if (imagePath != "") {
									try {
										// Same direct path as in applyWallpaper: the flag is
										// raised before setStream and cleared again if opening or
										// setting the stream fails.
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(imagePath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(stream);
										stream.close();
										getActivityTitleForAnalytics();
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								// Ignored
							}
						}
					}
				}
			}
		}
	}
}
