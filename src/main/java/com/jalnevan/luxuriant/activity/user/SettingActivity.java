/*
 * Shows the settings screen: it reports the size of the header cache directory, lets the user wipe
 * the cache directories on a background thread, and opens the about and change-password screens.
 * At start it asks SystemProtocol for an app update check with the current version. The answer
 * comes back through OnMessageResponse, where the flag field tells an automatic check from one the
 * user started, so both kinds share one response path. The cache wipe finishes on the main thread
 * through mHandler, which resets the size label and closes the loading dialog.
 */
package com.jalnevan.luxuriant.activity.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsFile;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.benefit.buy.library.views.dialog.FlippingLoadingDialog;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.UpdateVersionActivity;
import com.jalnevan.luxuriant.model.entity.AppVersionEntity;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.protocol.SystemProtocol;
import com.jalnevan.luxuriant.utils.SysEnv;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

import org.json.JSONException;

public class SettingActivity extends ActivityFragmentSupport {

	/**
	 * Holds the formatted size of the header cache directory; it is set at start and set to a
	 * fixed zero text after a wipe.
	 */
	@ViewInject(R.id.options_cache)
	private TextView mCacheTextView;

	/**
	 * Built in initWithContent and shown when a wipe starts, then dismissed by mHandler when it
	 * ends, so initWithContent must run before any wipe can be confirmed.
	 */
	private FlippingLoadingDialog mFlippingLoadingDialog;
	
	/**
	 * Badge made visible when an update check returns state 1 or 2, whoever started the check.
	 */
	@ViewInject(R.id.image_red)
	private ImageView image_red;
	private SystemProtocol mSystemProtocol;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_setting);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection has to follow setContentView so the annotated views exist in the hierarchy,
		// and precede initWidget, which uses them.
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(
				getResources().getColor(R.color.white));
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.menu_settings));
		mLeftTextView.setTextColor(getResources().getColor(
				R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
		
		initWithContent();
		mSystemProtocol = new SystemProtocol(this);
		mSystemProtocol.addResponseListener(this);
		// Automatic check at start: flag is still 101 here, so the reply can only show the badge
		// and never opens the update screen or a no-update message.
		mSystemProtocol.appSystemUpdate(SysEnv.getVersion()+"");
		
	}

	private void initWithContent() {
		String load = getResources().getString(R.string.options_clean_loading);
		mFlippingLoadingDialog = new FlippingLoadingDialog(SettingActivity.this, load);
		// Only the header cache directory is measured, though a wipe deletes two directories; any
		// failure while measuring is logged and leaves the label as the layout set it.
		try {
			File file = new File(Constant.CACHE_DIR_PATH_HEADER);
			long size = ToolsFile.getFileSize(file);
			String fileSize = ToolsFile.formetFileSize(size);
			mCacheTextView.setText(fileSize);
		} catch (Exception e) {
			NSLog.e(SettingActivity.this, e.getMessage());
		}
	}

	/**
	 * Tells OnMessageResponse who started the update check: 101 for the automatic one in
	 * initWidget, 102 once the user has tapped the update item. Nothing in this class sets it back
	 * to 101.
	 */
	private int flag = 101;

	/**
	 * Runs on the main thread, so it may touch the views after the wipe thread posts code 101;
	 * that code is the message id and is separate from the flag value.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			 case 101:
				 mCacheTextView.setText("0MB");
                 mFlippingLoadingDialog.dismiss();
				break;
			default:
				break;

			}

		};
	};

	 /**
	  * One handler for the four clickable rows, bound by the injection in onCreate; the Intent is
	  * filled only by the two branches that start an activity.
	  */
	 @OnClick({ R.id.setting_cach, R.id.about_update, R.id.about_my ,R.id.account_exit})  
	 public void viewClick(View view) {
		 Intent intent=new Intent(); 
		 switch(view.getId()){
		 case  R.id.about_update:
			 // Marks the check as user-started before sending it, so the reply may show a
			 // no-update message or open the update screen.
			 flag = 102;
			 mSystemProtocol.appSystemUpdate(SysEnv.getVersion()+"");
			 break;
		 case  R.id.setting_cach:
			 clearCache();
			 break;
		case R.id.about_my:
			intent.setClass(SettingActivity.this, AboutOurActivity.class);
			startActivity(intent);
			break;
		case R.id.account_exit:
			intent.setClass(SettingActivity.this, UpdatePasswordActivity.class);
			startActivity(intent);
			break;
		 }
		 
	};
	
	/**
	 * Runs a check through the Umeng update agent with its automatic popup turned off; the
	 * listener maps status 0 to the agent's own update dialog and statuses 1 to 3 to short
	 * messages.
	 */
	private void apkUpdate() {
		 UmengUpdateAgent.setUpdateAutoPopup(false);
	        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
			        case 0: // has update
			            UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
			            break;
			        case 1: // has no update
			        	msg( "没有更新");
			            break;
			        case 2: // none wifi
			        	msg( "没有wifi连接， 只在wifi下更新");
			            break;
			        case 3: // time out
			        	msg( "连接超时");
			            break;
			        }
				}
			});
	        UmengUpdateAgent.update(SettingActivity.this);

		
	}


	/**
	 * Asks for confirmation first; on OK the loading dialog opens and a new thread deletes both
	 * cache directories, then posts message 101 to mHandler, because views must not be changed
	 * from that thread.
	 */
	public void clearCache() {
		Resources mResources = getContext().getResources();
		String title = mResources.getString(R.string.account_cancel_hint);
		String message = mResources.getString(R.string.options_clean_hint);
		String ok = mResources.getString(R.string.ok);
		String cancel = mResources.getString(R.string.cancel);
		Dialog dialog = BaseDialog.getDialog(getContext(), title, message, ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mFlippingLoadingDialog.show();
						new Thread() {
							@Override
							public void run() {
								ToolsFile.delAllFile(Constant.CACHE_DIR_PATH);
								ToolsFile
										.delAllFile(Constant.CACHE_DIR_PATH_HEADER);
								mHandler.sendEmptyMessage(101);
							}
						}.start();

					}
				}, cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		dialog.show();
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo,AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only update-check replies are handled; a BaseEntity reply carries no version data and is
		// ignored.
		if (url.endsWith(ProtocolUrl.PCOMMON_UPDATEAPP)) {
			if(jo instanceof BaseEntity){
				BaseEntity mBaseEntity=(BaseEntity)jo;
			}else{
				AppVersionEntity appVersion=(AppVersionEntity)jo;
				if(appVersion!=null){
					int state=appVersion.getState();
					Intent intent=new Intent();
					// State -1 exits the app through the application object; 0 means no update and
					// only shows a message for a user-started check; 1 and 2 open
					// UpdateVersionActivity with the entity for a user-started check and show the
					// badge either way.
					switch (state) {
					case -1:
						getFMApplication().exit();	
						break;

					case 0:
						if (flag == 102) {
							msg("暂无更新");
						}
						break;
					case 1:
					case 2:
						if (flag == 102) {
							intent.setClass(SettingActivity.this,
									UpdateVersionActivity.class);
							intent.putExtra("intent_data", appVersion);
							startActivity(intent);
						}
						image_red.setVisibility(View.VISIBLE);

					default:
						break;
					}
				}
				
			}
		}
	}
}
