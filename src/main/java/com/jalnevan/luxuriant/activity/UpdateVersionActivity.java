/*
 * Shows an app update prompt with the release notes. On confirm, it downloads the package over
 * HTTP on a background thread into external storage while a horizontal progress dialog tracks the
 * bytes. When the download ends, the thread posts to a main-thread Handler. Message 1 hands the
 * file to the system installer, but only if the archive carries this app's package name and
 * signing certificates; otherwise the file is deleted. A receiver registered in onStart turns any
 * package-added broadcast into message 2, which launches the installed package. The fields file,
 * connection and dialog are shared by the click handler, the download thread and the Handler.
 */
package com.jalnevan.luxuriant.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.AppVersionEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateVersionActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.tv_version)
	private TextView tv_version;

	private AppVersionEntity appVersion;

	private String mDownloadUrl = "";
	private File file;
	private HttpURLConnection connection;

	private ProgressDialog dialog;
	private final String DOWNLOAD_FOLDER_NAME = "尺巷工匠";
	public String DOWNLOAD_FILE_NAME = "freemode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets up the main and empty layouts and hides the loading view and navigation bar. View
		// injection must run before initWidget, because initWidget writes to tv_version.
		mActivityFragmentView.viewMain(R.layout.activity_updateversion);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Expects an AppVersionEntity under the "intent_data" extra. Its content fills the text
		// view, and its URL is the only source for the download and for openApk.
		appVersion = (AppVersionEntity) getIntent().getSerializableExtra(
				"intent_data");
		tv_version.setText(appVersion.getContent());
		mDownloadUrl = appVersion.getUrl();
	}

	public void showWaitDialog() {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载更新，请稍候...");
		dialog.show();
	}

	@OnClick({ R.id.update_cancle, R.id.update_finish })
	private void viewClick(View view) {
		switch (view.getId()) {
		case R.id.update_cancle:
			switch (appVersion.getState()) {
			case 1:// 如果选择普通更新
				onBackPressed();
				break;
			case 2:// 如果是强制更新
				msg("该版本为强制更新，请更新");
				break;
			}

			break;
		case R.id.update_finish:
			showWaitDialog();
			downFile(mDownloadUrl);
			break;
		}
	}

	/**
	 * The thread is started and the method returns at once, so the returned value is whatever file
	 * held at that moment, not the file this call is about to write.
	 */
	private File downFile(final String httpUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream fileOutputStream = null;
				try {
					URL url = new URL(httpUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(5000);
					// Only HTTP 200 proceeds to the download. Any other code, or a failed
					// connection or download, closes the dialog and leaves the screen.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = connection.getInputStream();
						if (is != null) {// 获取apk文件
							file = getFile(httpUrl);
							// Any earlier file at the same path is deleted before the stream
							// reopens it.
							delFile(file.getAbsolutePath());
							fileOutputStream = new FileOutputStream(file);

							byte[] buf = new byte[1024];
							int ch = 0;
							int downloaded = 0;
							// getContentLength gives -1 when the server sends no length, and that
							// value becomes the dialog's maximum. Each chunk of up to 1024 bytes
							// adds its count to downloaded.
							dialog.setMax(connection.getContentLength());
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								downloaded += ch;
								dialog.setProgress(downloaded);
							}
							fileOutputStream.close();
							fileOutputStream.flush();
							dialog.cancel();
							dialog.dismiss();
						}
						is.close();
						System.out.println("已经下载完成");
						// Message 1 is sent after any 200 response, including when getInputStream
						// returned null and no file was written.
						Message message = handler.obtainMessage();
						message.what = 1;
						handler.sendMessage(message);
					} else {
						dialog.dismiss();
						handler.sendEmptyMessage(3);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					dialog.dismiss();
					handler.sendEmptyMessage(3);
				} catch (IOException e) {
					e.printStackTrace();
					dialog.dismiss();
					handler.sendEmptyMessage(3);
				} finally {
					// Closing the connection also closes its input stream.
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
		return file;
	}

	/**
	 * 删除文件
	 */
	public void delFile(String path) {
		File myFile = new File(path);
		if (myFile.exists()) {
			myFile.delete();
		}
	}

	/**
	 * Message 1 installs the downloaded file, message 2 launches the installed package and message 3
	 * leaves after a failed download.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 更新安装
				installApk();
				break;
			case 2:// 打开apk
				openApk(UpdateVersionActivity.this, mDownloadUrl);
				break;
			case 3:// 下载失败，返回
				onBackPressed();
				break;
			}
		}
	};

	/**
	 * A null file, or one that fails the package check, is not installed, and a failing file is
	 * deleted. A passing file is opened with the package-archive MIME type through a file Uri.
	 */
	private void installApk() {
		if (file == null || !isSignedAsThisApp(file)) {
			if (file != null) {
				delFile(file.getAbsolutePath());
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 校验安装包与当前应用的包名和签名一致
	 */
	private boolean isSignedAsThisApp(File apk) {
		PackageManager pm = getPackageManager();
		// The check fails if the archive cannot be parsed, has no signatures, or names another
		// package. Arrays.equals then requires the same signatures in the same order as the
		// installed app. If this app's own package is not found, it also fails.
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The "package" data scheme is needed, because package-added broadcasts carry a package:
		// URI and a filter without that scheme would not match them. The receiver stays registered
		// until onDestroy.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		myIntentFilter.addDataScheme("package");
		registerReceiver(broadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			System.out.println("接收到安装完成apk的广播");
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
		}
	};

	private void openApk(Context context, String url) {
		// The archive path is rebuilt from the URL the same way getFile builds it, so it points at
		// the downloaded file. Only a parsable archive leads to a launch-intent lookup for its
		// package name.
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageArchiveInfo(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ getFilePath(url),
				PackageManager.GET_ACTIVITIES);
		if (pi != null) {
			Intent intent = pm.getLaunchIntentForPackage(pi.applicationInfo.packageName);
			startActivity(intent);
		}
	}

	/**
	 * 根据url获取文件
	 */
	private File getFile(String url) {
		// The file lands directly under the external storage root, named by the last URL segment.
		return new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile(), getFilePath(url));
	}

	/*
	 * 取url最后一段（含"/"）作为文件路径
	 */
	private String getFilePath(String url) {
		// The substring starts at the last "/" and keeps it. For a URL ending in /dl/app.apk it
		// returns "/app.apk". A URL with no "/" gives -1, and substring then throws
		// StringIndexOutOfBoundsException.
		return url.substring(url.lastIndexOf("/"), url.length());

	}

}
