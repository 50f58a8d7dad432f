/*
 * Working replacement for xUtils' BitmapUtils (com.lidroid.xutils, not served by any registry):
 * shows an http(s) image or a local file in a view. Downloads are kept in the disk cache folder
 * given to the constructor, decoding runs on worker threads, and the bitmap is set on the main
 * thread (ImageView: the image; any other view: the background). Recycled list rows only get the
 * image last asked for them.
 */
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {
	private static final int MAX_SIDE = 1024;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The uri each view waits for; only touched on the main thread. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final Context mContext;
	private final File mCacheDir;
	private int mLoadingImage;
	private int mFailedImage;

	public BitmapUtils(Context context, String diskCachePath) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mCacheDir = diskCachePath == null ? null : new File(diskCachePath);
	}

	/**
	 * Only a resource id is accepted, where xUtils also takes a Drawable or a Bitmap; until this
	 * is called the id stays 0, which setResource treats as leaving the view unchanged.
	 */
	public void configDefaultLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		mFailedImage = resId;
	}

	public <T extends View> void display(final T view, final String uri) {
		if (uri == null || uri.length() == 0) {
			PENDING.remove(view);
			setResource(view, mFailedImage);
			return;
		}
		Bitmap cached = MEMORY.get(uri);
		if (cached != null) {
			PENDING.remove(view);
			setBitmap(view, cached);
			return;
		}
		PENDING.put(view, uri);
		setResource(view, mLoadingImage);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				mMain.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(PENDING.get(view))) {
							return;
						}
						PENDING.remove(view);
						if (bitmap == null) {
							setResource(view, mFailedImage);
						} else {
							MEMORY.put(uri, bitmap);
							setBitmap(view, bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri) {
		try {
			if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
				return decode(new File(uri.startsWith("file://") ? uri.substring(7) : uri));
			}
			File file = new File(mCacheDir != null && (mCacheDir.isDirectory() || mCacheDir.mkdirs())
					? mCacheDir : mContext.getCacheDir(), Integer.toHexString(uri.hashCode()) + "_" + uri.length());
			if (!file.isFile()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					File part = new File(file.getPath() + ".part");
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
					if (!part.renameTo(file)) {
						return decode(part);
					}
				} finally {
					conn.disconnect();
				}
			}
			return decode(file);
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap decode(File file) {
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private static void setResource(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
