package com.mivorio.dev624552.app707697;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of a photo screen: the photo from the assets, its title and its caption. A long press on
 * the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private View captions;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ViewerSettings settings) {
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		args.putSerializable("settings", settings);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		ImageView photo = view.findViewById(R.id.photo);
		TextView title = view.findViewById(R.id.title);
		TextView caption = view.findViewById(R.id.caption);
		captions = view.findViewById(R.id.captions);

		try (InputStream in = getActivity().getAssets().open(args.getString("path"))) {
			photo.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		registerForContextMenu(photo);
		title.setText(args.getString("title"));
		caption.setText(args.getString("caption"));

		ViewerSettings settings = (ViewerSettings) args.getSerializable("settings");
		if (settings != null) {
			view.setBackgroundColor(settings.backgroundColor);
			title.setTextColor(settings.textColor);
			caption.setTextColor(settings.textColor);
		}
		setCaptionsVisible(args.getBoolean("captionsVisible"), false);
		return view;
	}

	/**
	 * Shows or hides the title and caption. fromMenu is true when the captions menu item asked for
	 * the change; the page looks the same either way.
	 */
	public void setCaptionsVisible(boolean visible, boolean fromMenu) {
		getArguments().putBoolean("captionsVisible", visible);
		if (captions != null) {
			captions.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
