/*
 * Hosts a rich-text editor screen where the user can toggle bold, pick a text color, insert images
 * and show the editor's HTML in a toast. Adding an image takes two steps: addPic opens the image
 * selector for one picture, then onActivityResult uploads the chosen file through ImageUpLoad and
 * inserts the URL it reports. The last selection is kept in mSelectPath and handed back to the
 * selector as its default on the next pick.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.utils.ToastUtils;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.utils.ImageUpLoad;
import com.jalnevan.luxuriant.views.RichEditorView;
import com.jalnevan.luxuriant.views.popwindow.ColorPickerDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class RichEditorActivity extends ActivityFragmentSupport {
	// 富文本编辑器
	@ViewInject(R.id.richEditor)
	private RichEditorView editor;
	// 相机
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private File mCurrentPhotoFile;
	private final static int REQUEST_CODE_CAPTURE_CAMERA = 1022;
	private final static int REQUEST_CODE_PICK_IMAGE = 1023;
	// 已选图片
	private ArrayList<String> mSelectPath;
	// 识别码
	private final static int REQUEST_IMAGE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, because window features have to be requested
		// before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivityFragmentView.viewMain(R.layout.activity_richeditor);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection has to follow setContentView so that @ViewInject fields such as editor are
		// found in the inflated layout, and initWidget depends on editor being set.
		ViewUtils.inject(this);

		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText("富文本");

		// The editor is 50 less than the screen height; for example, a screen height of 1920 gives
		// 1870.
		editor.setEditorHeight(mScreenHeight - 50);
		editor.setPlaceholder("有什么就说吧。。。");
	}

	/**
	 * btn_selfphoto and btn_photo both open the same picker through addPic.
	 */
	@OnClick({ R.id.btn_selfphoto, R.id.btn_strongtext, R.id.btn_textcolor, R.id.btn_photo, R.id.btn_sub })
	private void viewClick(View view) {
		switch (view.getId()) {
		case R.id.btn_selfphoto:
			addPic();
			break;
		case R.id.btn_strongtext:
			editor.setBold();
			break;
		case R.id.btn_textcolor:
			// The dialog starts from the black color resource, and each color chosen is applied to
			// the editor through the listener.
			ColorPickerDialog dialog = new ColorPickerDialog(context, getResources().getColor(R.color.black), getResources().getString(R.string.btn_color_picker), new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void colorChanged(int color) {
					editor.setTextColor(color);
				}
			});
			dialog.show();
			break;
		case R.id.btn_photo:
			addPic();
			break;
		case R.id.btn_sub:
			ToastUtils.show(this, editor.getHtml());
			break;
		}
	}

	/**
	 * 插入图片
	 */
	private void insertBitmap(String url) {
		// Every image is inserted with the same fixed second argument, "dachshund".
		editor.insertImage(url, "dachshund");
	}

	/**
	 * 添加图片
	 */
	private void addPic() {
        // 启动MultiImageSelectorActivity，单选模式
		int selectedMode = 0;
		// A limit of 1 matches onActivityResult, which reads only the first returned path.
		int maxNum = 1;

		Intent picIntent = new Intent(this, MultiImageSelectorActivity.class);
		// 是否显示拍摄图片
		picIntent.putExtra("show_camera", true);
		// 最大可选择图片数量
		picIntent.putExtra("max_select_count", maxNum);
		// 选择模式
		picIntent.putExtra("select_count_mode", selectedMode);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			// Sends the previous result back so the selector can show it as already chosen.
			picIntent.putExtra("default_list", mSelectPath);
		}
		startActivityForResult(picIntent, REQUEST_IMAGE);
	}

	/* 选择完图片后返回结果进行上传 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent returns early, so a selector closed without result data changes nothing.
		if (data == null) {
			return;
		}
		// RESULT_CANCELED is accepted too, so a cancelled selector that still returns
		// select_result is handled like a confirmed one.
		if (requestCode == REQUEST_IMAGE && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
			mSelectPath = data.getStringArrayListExtra("select_result");
			// The stored list replaces the previous selection even when it is empty; only a
			// non-empty list starts an upload, and only its first entry is sent.
			if (!ToolsKit.isEmpty(mSelectPath)) {
				File file = new File(mSelectPath.get(0));
				data.getData();
				// The chosen file goes to ImageUpLoad, and the URL it reports is passed to
				// insertBitmap.
				ImageUpLoad.uploadEditorImage(file, this, new ImageUpLoad.OnUpLoadListener() {
					@Override
					public void onUpLoad(String imageUrl) {
						insertBitmap(imageUrl);
					}
				});
			}
		}
	}

}
