/*
 * Builds a post for the circle feed from a title, a summary, a rich-text body in RichEditorView,
 * at least one tag for the chosen role and a cropped cover image, then posts it. Tags come from
 * HomeCircleProtocol: they are fetched for role 0 at start and again on each role-tab click, and
 * land in OnMessageResponse, which refills mTipsList for the horizontal adapter. An editor image
 * goes from the picker through onActivityResult to an immediate upload, and the returned URL is
 * inserted into the body. A cover goes from the picker to the system crop and then to savePic,
 * which stores it in mSelectImageFile. Publishing calls getWhichUserId, then checkData, then
 * upload, which all share userType, selectTipsId and mSelectImageFile.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.ToastUtils;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.DecortedCirclePublishTipsAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.CircleTipsEntity;
import com.jalnevan.luxuriant.model.protocol.HomeCircleProtocol;
import com.jalnevan.luxuriant.views.RichEditorView;
import com.jalnevan.luxuriant.views.popwindow.ColorPickerDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子发表界面
 */
@SuppressLint("SimpleDateFormat")
public class HomeCirclePublishActivity extends ActivityFragmentSupport {

	private final static int REQUEST_CODE_CAPTURE_CAMERA = 1022;
	private final static int REQUEST_CODE_PICK_IMAGE = 1023;
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private BitmapUtils mBitmapUtils;
	private HomeCircleProtocol mHomeCircleProtocol;
	/**
	 * Last picker result for editor images; addPic passes it back as default_list so the picker
	 * reopens with that image marked. It stays null until the first pick.
	 */
	private ArrayList<String> mSelectPath;// 原图
	/**
	 * Same role as mSelectPath but for the cover picker; it is also what decides whether the
	 * select and delete labels are shown.
	 */
	private ArrayList<String> mHomeSelectPath;// 原图
	/**
	 * Cropped cover PNG written by savePic. It is null until a crop is saved and again after
	 * tv_delete, and checkData refuses to publish while it is null.
	 */
	private File mSelectImageFile;
	/**
	 * Tags of the currently chosen role, replaced on every tag response; each entry's isClick flag
	 * marks whether the user picked it.
	 */
	private List<CircleTipsEntity> mTipsList;
	private DecortedCirclePublishTipsAdapter mTipsAdapter;
	/**
	 * Role the post is made for: 0 user, 1 designer, 2 manager, 3 quality, matching the tab
	 * indexes in whichUserSelect. Sent as the userType parameter and used as the key into the
	 * user_IDS preference.
	 */
	private int userType = 0;
	/**
	 * Ids of the picked tags. checkData rebuilds this list just before each publish, so it is only
	 * current right after that call.
	 */
	private final List<String> selectTipsId = new ArrayList<String>();
	/**
	 * Owner id sent as belongUser, set by getWhichUserId before each publish attempt.
	 */
	private String belongUserId;
	@ViewInject(R.id.et_title)
	private EditText mEtTitle;
	@ViewInject(R.id.et_desc)
	private EditText mEtDesc;
	@ViewInject(R.id.horizon_listview)
	private HorizontalListView mHorizonListView;
	@ViewInject(R.id.image_select)
	private ImageView mImageSelect;
	@ViewInject(R.id.tv_select)
	private TextView mTvSelect;
	@ViewInject(R.id.tv_delete)
	private TextView mTvDelete;
	@ViewInject(R.id.tv_user)
	private TextView mTvUser;// 用户
	@ViewInject(R.id.tv_designer)
	private TextView mTvDesigner;// 设计
	@ViewInject(R.id.tv_manager)
	private TextView mTvManager;// 经理
	@ViewInject(R.id.tv_quality)
	private TextView mTvQuality;// 质检
	@ViewInject(R.id.richEditor)
	private RichEditorView editor;
	/**
	 * Request codes that route picker and crop results in onActivityResult. REQUEST_IMAGE and
	 * REQUEST_IMAGESELECT also pick the branch in addPic and upload.
	 */
	private final int PHOTO_REQUEST_CUT = 3;// 图片裁切标记
	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST_IMAGESELECT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivityFragmentView.viewMain(R.layout.activity_circlepublish);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection needs the content view already set to resolve the @ViewInject fields and
		// @OnClick handlers, and initWidget uses those fields, so this order is needed.
		ViewUtils.inject(this);
		initWidget();
		// Creates the tag list and adapter that the tag responses, requested in initWidget, refill
		// in OnMessageResponse.
		initData();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.publish_titledongtai));
		initWithRightBar();
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setPadding(26, 12, 26, 12);
		mRightTextView.setBackground(getResources().getDrawable(R.drawable.btn_whitecircleframe));
		mRightTextView.setTextColor(getResources().getColor(R.color.header));
		mRightTextView.setText(getString(R.string.publish_title));
		// Editor height is a fifth of the screen, e.g. 1920 px tall gives 384 px.
		editor.setEditorHeight(mScreenHeight / 5);
		editor.setPlaceholder("有什么就说吧。。。");
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_addpic_unfocused);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_addpic_unfocused);
		mHomeCircleProtocol = new HomeCircleProtocol(this);
		mHomeCircleProtocol.addResponseListener(this);
		mHomeCircleProtocol.getCircleTips(0);// 默认看自己的标签
		showRoleTabs();
		mRightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getWhichUserId();
				// Order matters: checkData() rebuilds selectTipsId, which upload()
				// joins into articleClass. A REQUEST_IMAGESELECT upload posts the whole article
				// with the cover, not only an image.
				if (checkData())
					upload(mSelectImageFile, REQUEST_IMAGESELECT);
			}
		});
		editor.setOnTextChangeListener(new RichEditorView.OnTextChangeListener() {
			@Override
			public void onTextChange(String text) {
				// Restores the placeholder once the body has been emptied.
				if (ToolsKit.isEmpty(editor.getHtml())) {
					editor.setPlaceholder("有什么就说吧。。。");
				}
			}
		});
	}

	/**
	 * Copies the clicked tags into selectTipsId, then checks tag, cover, title, summary and body
	 * in that order. Only the first failing check shows its message, e.g. with no tag and no cover
	 * the user sees only the tag prompt.
	 */
	protected boolean checkData() {
		// 先获取用户选择的标签tipsId
		if (!ToolsKit.isEmpty(selectTipsId)) {
			selectTipsId.clear();
		}
		// Relies on initData having created mTipsList.
		for (int i = 0; i < mTipsList.size(); i++) {
			if (mTipsList.get(i).isClick()) {
				selectTipsId.add(mTipsList.get(i).getId());

			}
		}
		if (ToolsKit.isEmpty(selectTipsId)) {
			msg("请至少选择一个标签");
			return false;
		}

		if (mSelectImageFile == null) {
			msg("选择封面图");
			return false;
		} else if (ToolsKit.isEmpty(mEtTitle.getText().toString().trim())) {
			msg("请填写标题");
			return false;
		} else if (ToolsKit.isEmpty(mEtDesc.getText().toString().trim())) {
			msg("请填写简介");
			return false;
		} else if (ToolsKit.isEmpty(editor.getHtml())) {
			msg("请填写详细内容");
			return false;
		}

		return true;
	}

	/**
	 * 获取选择的用户ID
	 */
	private void getWhichUserId() {
		// 这里获取登录的用户是用户还是设计经理还是质检说明标签是那个的
		if (userType == 0) {
			belongUserId = getLoginUser();
		} else {// 设置经理质检还有设计
			// For a non-user role, the user_IDS preference is read as a JSON object keyed by the
			// role number as text, e.g. userType 2 reads key "2".
			String userIDs = mSharedPreferences.getString("user_IDS", getLoginUser());
			try {
				JSONObject jsObj = new JSONObject(userIDs);
				// If the stored text is not a JSON object or lacks that key, the JSONException is
				// caught and belongUserId keeps whatever value it had before.
				belongUserId = (String) jsObj.get(userType + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void showRoleTabs() {
		// With no stored type the user has no role, as "0", so only the user tab shows.
		String mType = mSharedPreferences.getString("user_type", "0");
		// user_type is matched by substring, so a value holding several digits, e.g. "13", shows
		// both the designer and quality tabs. The user tab is never hidden here.
		if (mType.contains("1")) {// 设计师
			mTvDesigner.setVisibility(View.VISIBLE);
		} else {
			mTvDesigner.setVisibility(View.GONE);
		}
		if (mType.contains("2")) {// 经理
			mTvManager.setVisibility(View.VISIBLE);
		} else {
			mTvManager.setVisibility(View.GONE);
		}
		if (mType.contains("3")) {// 质检
			mTvQuality.setVisibility(View.VISIBLE);
		} else {
			mTvQuality.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// Starts with an empty list; the adapter keeps this same instance, so OnMessageResponse
		// must clear and refill it rather than replace it.
		mTipsList = new ArrayList<CircleTipsEntity>();
		mTipsAdapter = new DecortedCirclePublishTipsAdapter(HomeCirclePublishActivity.this, mTipsList);
		mHorizonListView.setAdapter(mTipsAdapter);
		mTipsAdapter.notifyDataSetChanged();
	}

	/**
	 * Bound by ViewUtils.inject in onCreate; one handler routes every button by view id.
	 */
	@OnClick({ R.id.btn_photo, R.id.btn_selfphoto, R.id.btn_strongtext, R.id.btn_textcolor, R.id.btn_sub, R.id.image_select, R.id.tv_select, R.id.tv_delete,
			R.id.tv_user, R.id.tv_designer, R.id.tv_manager, R.id.tv_quality })
	private void viewClick(View view) {
		switch (view.getId()) {
		case R.id.btn_photo:
		case R.id.btn_selfphoto:
			// Gives the rich editor focus before each editor command so the command acts on the
			// editor.
			editorFocus();
			addPic(REQUEST_IMAGE);
			break;
		case R.id.btn_strongtext:
			editorFocus();
			editor.setBold();
			break;
		case R.id.btn_textcolor:
			editorFocus();
			// Dialog opens on black and applies each chosen color to the editor text.
			ColorPickerDialog dialog = new ColorPickerDialog(context, getResources().getColor(R.color.black), getResources().getString(R.string.btn_color_picker), new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void colorChanged(int color) {
					editor.setTextColor(color);
				}
			});
			dialog.show();
			break;
		case R.id.btn_sub:
			// Shows the editor's current HTML as a toast without posting anything.
			ToastUtils.show(HomeCirclePublishActivity.this, editor.getHtml());
			break;
		case R.id.tv_select:// 选择封面图
			addPic(REQUEST_IMAGESELECT);
			break;
		case R.id.image_select:// 选择封面图
			addPic(REQUEST_IMAGESELECT);
			break;
		case R.id.tv_delete:
			// Dropping the file makes checkData ask for a cover again. The select and delete
			// labels hide because the path list has just been emptied.
			mSelectImageFile = null;
			mHomeSelectPath.clear();
			mBitmapUtils.display(mImageSelect, "");
			if (!ToolsKit.isEmpty(mHomeSelectPath)) {
				mTvSelect.setVisibility(View.VISIBLE);
				mTvDelete.setVisibility(View.VISIBLE);
			} else {
				mTvSelect.setVisibility(View.GONE);
				mTvDelete.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_user:// 用户
			whichUserSelect(0);
			break;
		case R.id.tv_designer:// 设计
			whichUserSelect(1);
			break;
		case R.id.tv_manager:// 经理
			whichUserSelect(2);
			break;
		case R.id.tv_quality:// 质检
			whichUserSelect(3);
			break;
		}
	}

	private void editorFocus() {
		editor.setFocusable(true);
		editor.setFocusableInTouchMode(true);
		editor.requestFocus();
		editor.requestFocusFromTouch();
	}

	/**
	 * Stores the role, requests its tags, which replace the current list and so drop any picked
	 * tags, then resets all four tabs to plain and highlights the chosen one.
	 */
	private void whichUserSelect(int type) {
		userType = type;
		mHomeCircleProtocol.getCircleTips(type);// 设置选择用户的标签
		mTvUser.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTvDesigner.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTvManager.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTvQuality.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTvUser.setTextColor(getResources().getColor(R.color.text_color_b));
		mTvDesigner.setTextColor(getResources().getColor(R.color.text_color_b));
		mTvManager.setTextColor(getResources().getColor(R.color.text_color_b));
		mTvQuality.setTextColor(getResources().getColor(R.color.text_color_b));
		switch (type) {
		case 0:// 用户
			mTvUser.setTextColor(getResources().getColor(R.color.header));
			mTvUser.setBackground(getResources().getDrawable(R.drawable.btn_bluetwocircleborderframe));
			break;
		case 1:// 设计
			mTvDesigner.setTextColor(getResources().getColor(R.color.header));
			mTvDesigner.setBackground(getResources().getDrawable(R.drawable.btn_bluetwocircleborderframe));
			break;
		case 2:// 经理
			mTvManager.setTextColor(getResources().getColor(R.color.header));
			mTvManager.setBackground(getResources().getDrawable(R.drawable.btn_bluetwocircleborderframe));
			break;
		case 3:// 质检
			mTvQuality.setTextColor(getResources().getColor(R.color.header));
			mTvQuality.setBackground(getResources().getDrawable(R.drawable.btn_bluetwocircleborderframe));
			break;
		}
	}

	private void insertBitmap(String imagePath) {
		// Inserts the uploaded image URL at the editor cursor with fixed alt text.
		editor.insertImage(imagePath, "dachshund");
	}

	private void addPic(int requestImage) {
		// Single-image mode with the camera offered; requestImage doubles as the request code, so
		// the result returns to the matching branch of onActivityResult.
		int selectedMode = 0;
		int maxNum = 1;
		Intent picIntent = new Intent(HomeCirclePublishActivity.this, MultiImageSelectorActivity.class);
		picIntent.putExtra("show_camera", true);
		picIntent.putExtra("max_select_count", maxNum);
		picIntent.putExtra("select_count_mode", selectedMode);
		switch (requestImage) {
		case REQUEST_IMAGE:
			if ((mSelectPath != null) && (mSelectPath.size() > 0)) {
				picIntent.putExtra("default_list", mSelectPath);
			}
			break;
		case REQUEST_IMAGESELECT:
			if ((mHomeSelectPath != null) && (mHomeSelectPath.size() > 0)) {
				picIntent.putExtra("default_list", mHomeSelectPath);
			}
			break;
		}
		startActivityForResult(picIntent, requestImage);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent, such as a picker or crop closed with no data, is ignored for
		// every request code.
		if (data != null) {
			if (requestCode == REQUEST_IMAGE) {
				// RESULT_CANCELED is accepted as well; whatever select_result the picker returned
				// is used.
				if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
					mSelectPath = data.getStringArrayListExtra("select_result");
					if (!ToolsKit.isEmpty(mSelectPath)) {
						// Editor images upload right away, and only the first path is used.
						upload(new File(mSelectPath.get(0)), REQUEST_IMAGE);
					}

				}
			} else if (requestCode == REQUEST_IMAGESELECT) {
				if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
					mHomeSelectPath = data.getStringArrayListExtra("select_result");
					if (!ToolsKit.isEmpty(mHomeSelectPath)) {
						// A cover is not uploaded yet; it goes through the crop, and the cropped
						// bitmap is kept until publish.
						clipPhoto(new File(mHomeSelectPath.get(0)));
					}

				}
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				// The crop returns the bitmap in the "data" extra because clipPhoto asks for
				// return-data.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					mSelectImageFile = savePic(bitmap);
					if (mSelectImageFile == null) {
						msg("图片异常，请重新选择");
						return;
					}
					mBitmapUtils.display(mImageSelect, mSelectImageFile.toString());
					// The select and delete labels show only while a cover path is held.
					if (!ToolsKit.isEmpty(mHomeSelectPath)) {
						mTvSelect.setVisibility(View.VISIBLE);
						mTvDelete.setVisibility(View.VISIBLE);
					} else {
						mTvSelect.setVisibility(View.GONE);
						mTvDelete.setVisibility(View.GONE);
					}
				}
			}

		}
	}

	// 裁剪封面图
	private void clipPhoto(File mFile) {
		// Starts the system crop with a 1:1 frame and 150 by 150 output. The output URI appends
		// "tmp" to the source path, e.g. /sd/a.jpg becomes /sd/a.jpgtmp.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(mFile), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出图片大小
		intent.putExtra("outputY", 150);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("output", Uri.fromFile(new File(mFile.getAbsoluteFile() + "tmp")));
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@SuppressLint("SdCardPath")
	private File savePic(Bitmap bitmap) {
		// Names the file after ToolsDate.getCurrentTime() inside the header cache directory; PNG
		// is lossless, so the quality of 100 has no effect on the output.
		File file = new File(Constant.CACHE_DIR_PATH_HEADER + "/" + ToolsDate.getCurrentTime() + ".png");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);

			if (null != fos) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				return file;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A cover that could not be written is no file; the caller asks for another image.
		return null;
	}

	@Override
	public void OnMessageResponse(String url, Object j, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, j, status);
		// 获取标签
		if (url.endsWith(ProtocolUrl.PCOMMON_GETARTICLECLASSBYROLE)) {
			if (j instanceof BaseEntity) {
				// BaseEntity 响应不处理
			} else {
				@SuppressWarnings("unchecked")
				List<CircleTipsEntity> tipsList = (List<CircleTipsEntity>) j;
				mTipsList.clear();
				if (!ToolsKit.isEmpty(tipsList)) {
					if (!ToolsKit.isEmpty(mTipsList))
						mTipsList.clear();
					mTipsList.addAll(tipsList);
				}
				mTipsAdapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * REQUEST_IMAGE sends only the file to the editor-image endpoint. REQUEST_IMAGESELECT posts
	 * the whole article and depends on checkData and getWhichUserId having run first.
	 */
	public void upload(File imageFile, final int type) {
		// The loading overlay is hidden again in onSuccess and onFailure.
		mActivityFragmentView.viewLoading(View.VISIBLE);
		RequestParams params = new RequestParams();
		String url = null;
		switch (type) {
		case REQUEST_IMAGE:
			url = ProtocolUrl.PCOMMON_UPLOADEDITORIMG;
			params.addBodyParameter("file", imageFile);
			break;
		case REQUEST_IMAGESELECT:
			// Joins tag ids with commas and no trailing comma, e.g. ["4","7","9"] gives "4,7,9".
			String listTip = "";
			for (int i = 0; i < selectTipsId.size(); i++) {
				if (i == 0) {
					listTip = selectTipsId.get(i);
				} else {
					listTip = listTip + "," + selectTipsId.get(i);
				}
			}
			url = ProtocolUrl.APP_FIX_ADDARTICLE;
			params.addBodyParameter("userType", userType + "");
			params.addBodyParameter("file", imageFile);
			params.addBodyParameter("belongUser", belongUserId);
			params.addBodyParameter("articleClass", listTip);
			params.addBodyParameter("mainTitle", mEtTitle.getText().toString().trim());
			params.addBodyParameter("subTitle", mEtDesc.getText().toString().trim());
			params.addBodyParameter("content", editor.getHtml());
			break;
		}

		// A new HttpUtils per call; the callback captures type so the reply is handled for the
		// mode that sent it.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// isUploading separates sending the request body from reading the reply; both are
				// only logged.
				if (isUploading) {
					NSLog.e(this, "upload: " + current + "/" + total);
				} else {
					NSLog.e(this, "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mActivityFragmentView.viewLoading(View.GONE);
				NSLog.e(this, "onSuccess:" + responseInfo.result);
				// An empty reply hides the overlay but shows no message.
				if (!ToolsKit.isEmpty(responseInfo.result)) {
					BaseEntity mBaseEntity = ToolsJson.parseObjecta(responseInfo.result, BaseEntity.class);
					switch (type) {
					case REQUEST_IMAGE:
						// For editor images the response data is the uploaded image's URL,
						// inserted at the cursor. A reply without one only shows its message.
						if (mBaseEntity == null || mBaseEntity.getData() == null) {
							HomeCirclePublishActivity.this.msg(mBaseEntity == null ? responseInfo.result : mBaseEntity.getMsg());
							break;
						}
						insertBitmap(mBaseEntity.getData().toString());
						break;
					case REQUEST_IMAGESELECT:
						HomeCirclePublishActivity.this.msg(mBaseEntity == null ? responseInfo.result : mBaseEntity.getMsg());
						// A successful article post shows the server message and closes the
						// screen; a refused one keeps the screen and the typed article.
						if (mBaseEntity != null && mBaseEntity.getSuccess() == 1) {
							onBackPressed();
						}
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the overlay is hidden, the library's message is shown, and the screen
				// and the typed article stay as they are.
				NSLog.e(this, "onFailure" + msg + ";error:" + error);
				mActivityFragmentView.viewLoading(View.GONE);
				HomeCirclePublishActivity.this.msg(msg);
			}
		});
	}

}
