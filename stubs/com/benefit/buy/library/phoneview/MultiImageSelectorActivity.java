/*
 * Working replacement for the utility library's image selector (com.benefit.buy.library, not
 * served by any registry): a grid of the device's pictures (MediaStore), newest first, with a
 * camera cell first when "show_camera" is true. Extras in: "show_camera" boolean,
 * "max_select_count" int, "select_count_mode" int (0 one picture, 1 several), "default_list"
 * ArrayList<String> (shown as chosen). Result: RESULT_OK with "select_result", the ArrayList<String>
 * of the chosen file paths; in mode 0 a tap returns at once, in mode 1 "完成" does. Back returns
 * RESULT_CANCELED with no data.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

public class MultiImageSelectorActivity extends Activity {
	private static final int REQUEST_CAMERA = 100;
	private final ArrayList<String> mImages = new ArrayList<String>();
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private boolean mShowCamera;
	private boolean mMulti;
	private int mMax;
	private int mCellSize;
	private File mCameraFile;
	private Button mDone;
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
		mMax = intent.getIntExtra("max_select_count", 9);
		mMulti = intent.getIntExtra("select_count_mode", 1) == 1;
		ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
		if (defaults != null) {
			mSelected.addAll(defaults);
		}
		mBitmapUtils = new BitmapUtils(this, null);
		mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
		loadImages();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText("选择图片");
		title.setPadding(24, 0, 0, 0);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mDone = new Button(this);
		mDone.setVisibility(mMulti ? View.VISIBLE : View.GONE);
		mDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(mSelected);
			}
		});
		bar.addView(mDone);
		root.addView(bar);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = (String) mAdapter.getItem(position);
				if (path == null) {
					openCamera();
				} else if (!mMulti) {
					ArrayList<String> one = new ArrayList<String>();
					one.add(path);
					finishWith(one);
				} else if (mSelected.remove(path)) {
					showCount();
				} else if (mSelected.size() < mMax) {
					mSelected.add(path);
					showCount();
				} else {
					Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + mMax + "张图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showCount();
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

	private void showCount() {
		mDone.setText("完成(" + mSelected.size() + "/" + mMax + ")");
		mDone.setEnabled(!mSelected.isEmpty());
		mAdapter.notifyDataSetChanged();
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
			ArrayList<String> taken = new ArrayList<String>();
			taken.add(mCameraFile.getPath());
			finishWith(taken);
		}
	}

	private void finishWith(ArrayList<String> paths) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(paths)));
		finish();
	}
}
