/*
 * Shows the user's profile page: login state, avatar, two balances, and a row of entries that each
 * open another screen, but only for a logged-in user. On every resume, loginCheck re-reads the
 * login data from shared preferences. It switches the UI between the logged-out and logged-in
 * looks, and when logged in it requests the balances, whose reply OnMessageResponse writes into
 * the two money fields. Changing the avatar chains three steps through onActivityResult: the image
 * picker result starts a system crop, the cropped bitmap is saved to a fixed cache file, and that
 * file is uploaded. The returned image address is then stored in preferences and shown. Logout
 * clears the stored user keys and reruns loginCheck.
 */
package com.jalnevan.luxuriant.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.MyDecorationMoneyActivity;
import com.jalnevan.luxuriant.activity.MyDecortedOrderActivity;
import com.jalnevan.luxuriant.activity.MyHouseActivity;
import com.jalnevan.luxuriant.activity.MyMoneyActivity;
import com.jalnevan.luxuriant.activity.MyPublishActivity;
import com.jalnevan.luxuriant.activity.user.LoginAndRegActivity;
import com.jalnevan.luxuriant.activity.user.SettingActivity;
import com.jalnevan.luxuriant.activity.user.UpdateUserNameActivity;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.MyMoneyEntity;
import com.jalnevan.luxuriant.model.protocol.MyOrderProtocol;
import com.jalnevan.luxuriant.views.TypeLinearLayout;
import com.jalnevan.luxuriant.views.popwindow.PopShare;
import com.hyphenate.chat.EMClient;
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

import org.json.JSONException;

/**
 * 我的 个人信息
 * 
 * @ClassName: MyFragment
 * @PackageName: com.jalnevan.luxuriant.fragment
 */
public class MyFragment extends FragmentSupport {

	@ViewInject(R.id.user_header)
	private CircularImageView user_header;
	@ViewInject(R.id.type_dongtai)
	private LinearLayout mTypeDongTai;
	/**
	 * Entry that opens the project screen. loginCheck shows it only when the stored user_type
	 * contains 1, 2 or 3. It stays null until getTab has run.
	 */
	private View designerView;
	/**
	 * Paths from the last picker result. They are sent back to the picker as the default selection
	 * the next time it opens.
	 */
	private ArrayList<String> mSelectPath;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_decortedmoney)
	private TextView tv_decortedmoney;
	@ViewInject(R.id.tv_userName)
	private TextView mTvUserName;
	@ViewInject(R.id.tv_userPhone)
	private TextView mTvUserPhone;
	@ViewInject(R.id.image_myback)
	private ImageView myImageBack;
	@ViewInject(R.id.image_camera)
	private ImageView image_camera;
	@ViewInject(R.id.ll_login)
	private LinearLayout mLoginBtn;
	@ViewInject(R.id.tv_login)
	private TextView mTvLogin;
	@ViewInject(R.id.tv_englishlogin)
	private TextView mTvEnglish;

	/**
	 * Last balance reply. It is passed to the two money screens and stays null until a reply has
	 * come in.
	 */
	private MyMoneyEntity mMoneyEntity;
	private MyOrderProtocol mOrderProtocol;

	/**
	 * Request codes that tell the crop result apart from the picker result in onActivityResult.
	 */
	private final int PHOTO_REQUEST_CUT = 3;
	private static final int REQUEST_IMAGE = 2;// 头像

	private BitmapUtils mBitmapUtils;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mActivityFragmentView.viewMain(R.layout.fragment_my);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);

		// Avatars are cached under the app cache directory, and the camera icon shows while an
		// image loads or if it fails.
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_my_camera);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_my_camera);

		// Must run before onResume, because loginCheck calls mOrderProtocol when a user is logged
		// in.
		initWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initData() {
		getTab();
	}

	@OnClick({ R.id.ll_login,R.id.user_header, R.id.ll_money,
			R.id.ll_decortedmoney, R.id.tv_decorted, R.id.image_setting,
			R.id.ll_mygoodsorder, R.id.ll_mydeocrtedorder, R.id.image_share ,R.id.ll_updatename})
	private void viewClick(View view) {
		// One Intent is shared by all the cases; each case sets its own target class.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.ll_login://登陆  
			// When logged in, the login row asks to confirm logout. When logged out, isLogin
			// itself opens the login screen.
			if (isLogin()) {
				//Dialog
				Resources mResources = getResources();
				String title = mResources.getString(R.string.account_cancel_hint);
				String ok = mResources.getString(R.string.ok); 
				String cancel = mResources.getString(R.string.cancel); 
				String message = mResources.getString(R.string.account_cancel_affirm); 
				BaseDialog.getDialog(mActivity, title, message, cancel, cancelListener, ok,exitListener).show();
			}
			break;
		case R.id.user_header://头像
			if (isLogin()) {
				addPic();
			}
			break;
		case R.id.ll_money:
			if (isLogin()) {
				intent.setClass(mActivity, MyMoneyActivity.class);
				// Passes whatever mMoneyEntity holds at click time, which is null if no balance
				// reply has arrived yet.
				intent.putExtra("intent_data", mMoneyEntity);
				startActivity(intent);
			}
			break;
		case R.id.ll_decortedmoney:
			if (isLogin()) {
				intent.setClass(mActivity, MyDecorationMoneyActivity.class);
				intent.putExtra("intent_data", mMoneyEntity);
				intent.putExtra("intent_type", 2);
				startActivity(intent);
			}
			break;
		case R.id.tv_decorted:
			if (isLogin()) {
				intent.setClass(mActivity, MyDecortedOrderActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_mygoodsorder:
			// Goods orders only show a toast message.
			mActivity.msg("商品订单");
			break;
		case R.id.ll_mydeocrtedorder:
			if (isLogin()) {
				intent.setClass(mActivity, MyDecortedOrderActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_updatename:
			if (isLogin()) {
				intent.setClass(mActivity, UpdateUserNameActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.image_setting:
			if (isLogin()) {
				intent.setClass(mActivity, SettingActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.image_share:
			PopShare.showShare(mActivity);
			break;
		default:
			break;
		}
	}

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	private boolean isLogin() {
		boolean isLogin;
		// Logged in means getLoginUser returns a non-empty value. Otherwise the login screen opens
		// as a side effect and false is returned, so every gated click sends a logged-out user to
		// login.
		if (!ToolsKit.isEmpty(mActivity.getLoginUser())) {
			isLogin = true;
		} else {
			Intent intent = new Intent();
			intent.setClass(mActivity, LoginAndRegActivity.class);
			startActivity(intent);
			isLogin = false;
		}
		return isLogin;
	}

	@Override
	public void onResume() {
		super.onResume();
		loginCheck();
	}

	/**
	 * 判断是否登录
	 */
	private void loginCheck() {
		// A missing user_type falls back to an empty string, which matches none of 1, 2 or 3, so
		// the project entry is hidden.
		String userType = mActivity.getLoginUserSharedPre().getString(
				"user_type", "");
		if (designerView != null) {
			if (userType.contains("1") || userType.contains("2")
					|| userType.contains("3")) {
				designerView.setVisibility(View.VISIBLE);
			} else {
				designerView.setVisibility(View.GONE);
			}
		}

		final String userId = mActivity.getLoginUserSharedPre().getString(
				"userId", "");
		// An empty or missing userId is the logged-out state. Tag 101 marks the login row as drawn
		// logged out, and 102 as logged in.
		if (ToolsKit.isEmpty(userId)) {
			mLoginBtn.setTag(101);
			mLoginBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_bluetwocircleframe));
			mTvLogin.setText(mActivity.getResources().getString(R.string.click_login));
			mTvEnglish.setText(mActivity.getResources().getString(R.string.my_login));
			mTvUserName.setText(mActivity.getResources().getString(R.string.my_logintitle));
			mTvUserPhone.setText(mActivity.getResources().getString(R.string.my_loginnotitle));
			myImageBack.setImageResource(R.drawable.icon_my_grayback);
			image_camera.setVisibility(View.VISIBLE);

			mBitmapUtils.display(
					user_header,
					mActivity.getLoginUserSharedPre().getString("user_image", ""));
		} else {
			// The reply to this balance request fills the two money fields in OnMessageResponse.
			mOrderProtocol.getMyBank(userId);
			mLoginBtn.setTag(102);
			mLoginBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_orangetwocircleframe));
			mTvLogin.setText(mActivity.getResources().getString(R.string.account_exit));
			mTvEnglish.setText(mActivity.getResources().getString(R.string.my_exitlogin));
			// A user without a stored name gets the nickname placeholder text instead.
			if (mActivity.getLoginUserName() == null) {
				mTvUserName.setText(mActivity.getResources().getString(R.string.my_loginnicheng));
			}
			else {
				mTvUserName.setText(mActivity.getLoginUserName());
			}
			mTvUserPhone.setText(mActivity.getLoginUserPhone());
			myImageBack.setImageResource(R.drawable.icon_my_back);
			image_camera.setVisibility(View.INVISIBLE);

			// Both branches show the avatar from the stored user_image, so an avatar from an
			// upload appears on every later resume.
			mBitmapUtils.display(
					user_header,
					mActivity.getLoginUserSharedPre().getString("user_image", ""));
		}
	}

	public void initWidget() {
		mOrderProtocol = new MyOrderProtocol(mActivity);
		mOrderProtocol.addResponseListener(this);
	}

	// 设计师 我的项目 我的家
	private void getTab() {
		Intent designerIntent = new Intent();
		designerIntent.setClass(mActivity, MyHouseActivity.class);
		// Both entries open MyHouseActivity and differ only by intent_type, 101 here and 102
		// below.
		designerIntent.putExtra("intent_type", 101);
		// Only this first view is kept, so loginCheck can hide it by user type.
		designerView = addTypeView(getResources().getString(R.string.my_project),
				R.drawable.icon_my_project, designerIntent);

		Intent homeIntent = new Intent();
		homeIntent.setClass(mActivity, MyHouseActivity.class);
		homeIntent.putExtra("intent_type", 102);
		addTypeView(getResources().getString(R.string.my_home),
				R.drawable.icon_my_house, homeIntent);

		Intent submitIntent = new Intent();
		submitIntent.setClass(mActivity, MyPublishActivity.class);
		addTypeView(getResources().getString(R.string.my_submit),
				R.drawable.icon_my_fabu, submitIntent);
	}

	public View addTypeView(String title, int iconRes, final Intent intent) {
		TypeLinearLayout typeView = new TypeLinearLayout(getActivity());
		// Each call appends to the mTypeDongTai row, so the entries appear in the order getTab
		// adds them.
		mTypeDongTai.addView(typeView);
		typeView.setTypeData(title, iconRes);
		typeView.clickView(intent);
		// The click listener starts the given intent only after isLogin passes.
		typeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					startActivity(intent);
				}
			}
		});
		return typeView;
	}

	/**
	 * 添加新头像
	 */
	private void addPic() {
		// Only one image is allowed, which matches onActivityResult, where just the first returned
		// path is used.
		int selectedMode = 0;
		int maxNum = 1;
		Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);// 是否显示拍摄图片
		intent.putExtra("max_select_count", maxNum);// 最大可选择图片数量
		intent.putExtra("select_count_mode",
				selectedMode);// 选择模式
		// Preselects the previous choice when the picker is opened again.
		if (mSelectPath != null && mSelectPath.size() > 0) {// 默认选择图片,
			intent.putExtra("default_list",
					mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * 选择、裁剪图片回应
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without a data Intent are ignored for both request codes.
		if (data != null) {
			if (requestCode == REQUEST_IMAGE) {
				// Cancelled results are read as well, so the select_result list, not the result
				// code, decides whether cropping starts.
				if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
					mSelectPath = data
							.getStringArrayListExtra("select_result");
					if (!ToolsKit.isEmpty(mSelectPath)) {
						String headerImg = mSelectPath.get(0);

						File file = new File(headerImg);
						clipPhoto(file);
					}
				}
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				// The crop hands the bitmap back inline in the data extra, because clipPhoto sets
				// return-data.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					File imageFile = savePic(bitmap);
					if (imageFile != null) {
						uploadUserHeader(imageFile);
						// The loading view is hidden again in the upload's onSuccess or onFailure.
						mActivityFragmentView.viewLoading(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param mFile
	 */
	private void clipPhoto(File mFile) {
		// Asks a system crop activity for a 1:1 crop scaled to 150x150, returned inline. The
		// output extra names a file with tmp appended to the source path, so /a/b.jpg gives
		// /a/b.jpgtmp.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(mFile), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("noFaceDetection", true); 
		intent.putExtra("return-data", true);
		intent.putExtra("output",
				Uri.fromFile(new File(mFile.getAbsoluteFile() + "tmp")));
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private File savePic(Bitmap b) {
		ToolsDate.getCurrentTime();

		// The file name is fixed, so each new avatar overwrites the one saved before it.
		File file = new File(Constant.CACHE_DIR_PATH_HEADER + "/headerImg.png");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (null != fos) {
				// PNG is lossless, so the quality value of 100 does not change the output.
				b.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				return file;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A file that could not be written is not uploaded.
		return null;
	}

	/**
	 * 修改头像
	 * 
	 * @param imageFile
	 */
	public void uploadUserHeader(File imageFile) {
		RequestParams params = new RequestParams();
		// The userId field carries the value of getLoginUser, the same value isLogin tests.
		params.addBodyParameter("userId", mActivity.getLoginUser());
		params.addBodyParameter("file", imageFile);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ProtocolUrl.APP_USER_UPDATEPHOTO, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							// Upload and reply progress are only logged; no progress is shown on
							// screen.
							NSLog.e(this, "upload: " + current + "/" + total);
						} else {
							NSLog.e(this, "reply: " + current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mActivityFragmentView.viewLoading(View.GONE);
						NSLog.e(this, "onSuccess:" + responseInfo.result);
						// The raw reply is parsed as BaseEntity. Its message is always shown as a
						// toast, and a non-null data value is taken as the new image address.
						BaseEntity mBaseEntity = ToolsJson.parseObjecta(
								responseInfo.result, BaseEntity.class);
						if (mBaseEntity != null) {
							Object data = mBaseEntity.getData();
							mActivity.msg(mBaseEntity.getMsg());
							if (data != null) {
								try {
									// Stored so that loginCheck shows the new avatar on later
									// resumes too.
									mActivity.getLoginUserSharedPre()
											.edit()
											.putString("user_image",
													data.toString()).commit();
									mBitmapUtils.display(user_header,
											data.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mActivityFragmentView.viewLoading(View.GONE);
						mActivity.msg(msg);
					}
				});
	}
	/**
	 * 确定退出
	 */
	DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			logout(dialog);
		}
	};

	/**
	 *  取消Dialog
	 */
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * 退出登录
	 * @param dialog
	 */
	private void logout(final DialogInterface dialog) {
		// 调用退出登陆方法
		EMClient.getInstance().logout(true);
		// 改变登陆状态
		SharedPreferences.Editor editor = mActivity.getLoginUserSharedPre().edit();
		// Clears the stored user keys, so loginCheck, called next, finds an empty userId and draws
		// the logged-out state.
		editor
		.remove("user_name")
		.remove("userId")
		.remove("user_image")
		.remove("user_login")
		.remove("user_type")
		.remove("user_IDS")
		.remove("user_pwd");
		editor.putString("userId", null);
		editor.putString("user_type", null);
		editor.putString("user_IDS", null);
		editor.putString("user_name", null);
		editor.putString("user_login", null);
		editor.putString("user_image", null);
		editor.commit();
		loginCheck();
		// The balances are reset here because loginCheck requests them only when a user is logged
		// in.
		tv_money.setText("0.0");
		tv_decortedmoney.setText("0.0");
		dialog.dismiss();
	}

	/**
	 * 我的钱
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// A BaseEntity reply carries no balance and leaves the shown values unchanged.
		if (url.endsWith(ProtocolUrl.APP_PME_GETMYBANK)) {
			if (jo instanceof BaseEntity) {
				return;
			} else {
				mMoneyEntity = (MyMoneyEntity) jo;
				// Concatenating with an empty string turns the balance values into text for
				// display.
				tv_money.setText(mMoneyEntity.getBalance()+"");
				tv_decortedmoney.setText(mMoneyEntity.getFixMoney()+"");
			}
		}
	}
}
