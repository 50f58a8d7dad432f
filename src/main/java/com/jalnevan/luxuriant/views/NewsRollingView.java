/*
 * Builds a rolling notice bar. Construction inflates a layout that holds a ViewFlipper and starts
 * it flipping. setPublicNotices copies the tips into the shared mList and posts a delayed message,
 * and the handler then rebuilds one child view per tip from mList. Each child gets a click
 * listener. For click type 3 it turns the tip's link into an activity class name and starts that
 * activity, with the link's query pairs as string extras.
 */
package com.jalnevan.luxuriant.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.TipsEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows tips one at a time in a self-flipping ViewFlipper. Tips arrive through setPublicNotices
 * and are rendered three seconds later.
 */
public class NewsRollingView extends LinearLayout {

	private final Context mContext;
	private View scrollTitleView;
	private BitmapUtils mBitmapUtils;

	public NewsRollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(mContext);
	}

	public NewsRollingView(Context context) {
		super(context);
		mContext = context;
		init(mContext);
	}

	private void init(Context mContext2) {
		// Images are cached under Constant.CACHE_DIR_PATH, and the same icon_hot placeholder shows
		// both while loading and when loading fails.
		mBitmapUtils = new BitmapUtils(mContext2, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_hot);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_hot);
		bindLinearLayout();
	}

	/**
	 * Written by setPublicNotices and read by the handler when it renders, so a pending render
	 * shows whatever the list holds at that moment, not the list passed with its message.
	 */
	private final List<TipsEntity> mList = new ArrayList<TipsEntity>();
	private ViewFlipper viewFlipper;

	/**
	 * Created without a looper argument, so it posts to the looper of the thread that constructs
	 * the view. Only message code 1 triggers a render; other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					bindNotices(mList);
					break;

				default:
					break;
			}
		}
	};

	/**
	 * init calls this once. A second call would add another inflated layout and point viewFlipper
	 * at the new flipper.
	 */
	public void bindLinearLayout() {
		scrollTitleView = LayoutInflater.from(mContext).inflate(
				R.layout.include_homeadrolling, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(scrollTitleView, layoutParams);
		viewFlipper = (ViewFlipper) scrollTitleView
				.findViewById(R.id.flipper_scrollTitle);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.side_bottom_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.side_top_out));
		// Flipping starts before any tip exists; bindNotices later swaps the flipper's children
		// without restarting it.
		viewFlipper.startFlipping();
		viewFlipper.getCurrentView();
	}

	@SuppressLint("NewApi")
	protected void bindNotices(List<TipsEntity> tips) {
		// Each render replaces the previous tips rather than appending to them.
		viewFlipper.removeAllViews();
		final List<TipsEntity> shown = new ArrayList<TipsEntity>(tips);
		for (int i = 0; i < tips.size(); i++) {

			final TipsEntity tipsEntity = tips.get(i);
			if (tipsEntity == null) {
				// A null entry stops the loop, so later tips are not shown. Listener positions
				// still match the copied list, because every index used lies before the null.
				break;
			}
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.include_adrollingitem, null);
			ImageView image_headericon = (ImageView) view
					.findViewById(R.id.image_headericon);
			TextView tView = (TextView) view.findViewById(R.id.tv_itemrolling);
			TextView troll = (TextView) view.findViewById(R.id.tv_roll);
			LinearLayout llRoll = (LinearLayout) view.findViewById(R.id.ll_roll);
			ImageView image_tips = (ImageView) view
					.findViewById(R.id.image_tips);
			TextView tv_apply = (TextView) view.findViewById(R.id.tv_apply);
			ImageView image_more = (ImageView) view
					.findViewById(R.id.image_more);

			if (tipsEntity.getIcon() != null) {
				mBitmapUtils.display(image_headericon, tipsEntity.getIcon());
			}

			// btnType 0 hides both the button and the arrow, 1 shows a red-bordered button with
			// the tip's text, and 2 shows only the arrow, since tv_apply ends GONE. Other values
			// leave the layout's default visibility.
			switch (tipsEntity.getBtnType()) {
				case 0:
					tv_apply.setVisibility(View.GONE);
					image_more.setVisibility(View.GONE);
					break;

				case 1:
					tv_apply.setBackground(getResources().getDrawable(
							R.drawable.btn_redbordercircleframe));
					tv_apply.setText(tipsEntity.getBtnText());
					tv_apply.setVisibility(View.VISIBLE);
					image_more.setVisibility(View.GONE);
					break;

				case 2:
					tv_apply.setVisibility(View.VISIBLE);
					image_more.setVisibility(View.VISIBLE);
					tv_apply.setVisibility(View.GONE);
					break;

				default:
					break;
			}

			if (tipsEntity.getSubIcon() != null) {
				image_tips.setVisibility(View.VISIBLE);
				mBitmapUtils.display(image_tips, tipsEntity.getSubIcon());
			} else {
				image_tips.setVisibility(View.GONE);
			}

			tView.setText(tipsEntity.getTitle());
			troll.setText(tipsEntity.getSubhead());

			// The subhead row shows only when subState is exactly 1.
			if (tipsEntity.getSubState() == 1) {
				llRoll.setVisibility(View.VISIBLE);
			} else {
				llRoll.setVisibility(View.GONE);
			}
			// The listener gets a copy of the rendered list, so a newer list that arrives before
			// the next render does not change what a shown tip opens.
			view.setOnClickListener(new NoticeTitleOnClickListener(mContext,
					i, shown));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			viewFlipper.addView(view, lp);
		}
	}

	/**
	 * A null list makes addAll throw. Each call posts its own message, so two calls within three
	 * seconds render twice, both times from the latest contents.
	 */
	public void setPublicNotices(List<TipsEntity> list) {

		if (mList.size() > 0) {
			mList.clear();
		}
		mList.addAll(list);

		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessageDelayed(msg, 3000);
	}

	/**
	 * Holds a tip position and the list copy made at render time. onClick starts activities
	 * through the outer view's mContext.
	 */
	class NoticeTitleOnClickListener implements OnClickListener {
		private final Context context;

		private final int mPosition;

		private final List<TipsEntity> mTips;

		public NoticeTitleOnClickListener(Context context, int position,
				List<TipsEntity> tips) {
			this.context = context;
			mPosition = position;
			mTips = tips;

		}

		@Override
		@SuppressWarnings("unused")
		public void onClick(View v) {

			Intent intent = new Intent();
			// Only clickType 3 with a non-null clickUrl leads anywhere; every other click type
			// does nothing.
			switch (mTips.get(mPosition).getClickType()) {
				case 3:
					String tipLink = mTips.get(mPosition).getClickUrl();
					if (tipLink != null) {
						forwardClass(mContext, tipLink);
					}
					break;

				default:
					break;
			}

		}
	}

	/**
	 * The link has the form "Name?key=value&...". For example, "HomeTuoGaun?HTML_ID=5" starts
	 * com.jalnevan.luxuriant.activity.HomeTuoGaunActivity with extra "HTML_ID" = "5". Any exception is logged
	 * and not rethrown.
	 */
	@SuppressWarnings("unchecked")
	private void forwardClass(Context context, String mAdLink) {

		try {
			try {
				String[] mString = mAdLink.split("\\?");
				if (mString != null) {
					Intent intent = new Intent();
					String clazzPix = mString[0];
					String clazz = "com.jalnevan.luxuriant.activity."
							+ clazzPix + "Activity";
					// The cast is unchecked. A missing class throws ClassNotFoundException, which
					// sends control to the inner catch; that retry also fails and is logged by the
					// outer catch.
					Class<? extends ActivityFragmentSupport> clazzActivity = (Class<? extends ActivityFragmentSupport>) Class
							.forName(clazz);

					// For "HomeTuoGaun", or "HomeTuoGaun?" (split drops the trailing empty part),
					// the array has one element, so this index throws and the inner catch takes
					// over.
					String endPar = mString[1];
					// An empty parameter part, as in "Name??x", skips the launch entirely and
					// throws nothing.
					if (!ToolsKit.isEmpty(endPar)) {
						String[] paramDatas = endPar.split("&");
						if (paramDatas != null) {
							for (int j = 0; j < paramDatas.length; j++) {
								String param = paramDatas[j];
								if (!ToolsKit.isEmpty(param)) {
									// "a=b=c" splits into three parts and only "a" to "b" is kept.
									// "a=" splits into one part and is skipped.
									String[] paramVals = param.split("=");
									if (paramVals != null && paramVals.length > 1
											&& !ToolsKit
											.isEmpty(paramVals[0])
											&& !ToolsKit
											.isEmpty(paramVals[1])) {
										intent.putExtra(paramVals[0],
												paramVals[1]);
									}
								}

							}

							// The activity starts even when no pair produced an extra.
							intent.setClass(context, clazzActivity);
							context.startActivity(intent);
							return;
						}

					}
				}
			} catch (Exception e) {
				// No parameters in the link: treat the whole link as the activity name
				Intent intent = new Intent();
				String clazz = "com.jalnevan.luxuriant.activity." + mAdLink
						+ "Activity";

				Class<? extends ActivityFragmentSupport> clazzActivity = (Class<? extends ActivityFragmentSupport>) Class
						.forName(clazz);
				intent.setClass(context, clazzActivity);
				context.startActivity(intent);

			}
		} catch (Exception ex) {
			NSLog.e(this, ex.getMessage());
		}
	}

	/**
	 * Uppercases the first character, so "home" becomes "Home". An empty string makes substring(0,
	 * 1) throw.
	 */
	public String captureName(String className) {
		return className.substring(0, 1).toUpperCase()
				+ className.substring(1);

	}
}
