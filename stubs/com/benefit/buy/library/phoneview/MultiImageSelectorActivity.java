/*
 * Working replacement for the utility library's image selector (com.benefit.buy.library, not
 * served by any registry): a grid of the device's pictures (MediaStore), newest first, with a
 * camera cell first when "show_camera" is true, and the pictures of "default_list"
 * (ArrayList<String>) shown as chosen. The app always asks for one picture ("select_count_mode" 0,
 * "max_select_count" 1): a tap on a picture, or a photo taken, returns RESULT_OK with
 * "select_result", the ArrayList<String> of its file path. Back returns RESULT_CANCELED with no
 * data.
 */
package com.benefit.buy.library.phoneview;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

/**
 * Lists the device's picture paths once in onCreate and serves them through an adapter whose
 * optional camera cell at position 0 shifts each picture by one index, so with the camera shown
 * position 3 is mImages.get(2). A tap on a picture, or a camera result whose file exists, goes
 * through finishWith, which returns that one path; the count and mode extras are never read.
 */
public class MultiImageSelectorActivity extends Activity {
	private static final int REQUEST_CAMERA = 100;
	private final ArrayList<String> mImages = new ArrayList<String>();
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private boolean mShowCamera;
	private int mCellSize;
	private File mCameraFile;
	private BitmapUtils mBitmapUtils;
	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mImages.size() + (mShowCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return mShowCamera ? (position == 0 ? null : mImages.get(position - 1)) : mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position) == null ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String path = (String) getItem(position);
			if (path == null) {
				TextView camera = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
				camera.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
				camera.setGravity(Gravity.CENTER);
				camera.setBackgroundColor(Color.DKGRAY);
				camera.setTextColor(Color.WHITE);
				camera.setText("拍照");
				return camera;
			}
			ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
			image.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			boolean chosen = mSelected.contains(path);
			image.setPadding(chosen ? 8 : 0, chosen ? 8 : 0, chosen ? 8 : 0, chosen ? 8 : 0);
			image.setBackgroundColor(chosen ? Color.rgb(0x33, 0x99, 0xff) : Color.TRANSPARENT);
			mBitmapUtils.display(image, path);
			return image;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mShowCamera = intent.getBooleanExtra("show_camera", true);
		ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
		if (defaults != null) {
			mSelected.addAll(defaults);
		}
		mBitmapUtils = new BitmapUtils(this, null);
		mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
		loadImages();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("选择图片");
		title.setPadding(24, 24, 24, 24);
		root.addView(title);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = (String) mAdapter.getItem(position);
				if (path == null) {
					openCamera();
				} else {
					finishWith(path);
				}
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					mImages.add(path);
				}
			}
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void openCamera() {
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		mCameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.isFile()) {
			finishWith(mCameraFile.getPath());
		}
	}

	private void finishWith(String path) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		finish();
	}
}
