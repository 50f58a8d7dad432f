/*
 * Lists the user's own posts, binding each PublishEntity to a recycled row and offering delete,
 * close and move-to-top actions on it. One popup view is inflated in the constructor and shared by
 * every row. Tapping a row's ll_pop area rewires the popup's three buttons to that row's entity
 * before showing the popup under the area. A chosen action goes through a confirmation dialog and
 * then MyDecortedProtocol.editNeed, whose reply comes back to OnMessageResponse. A successful edit
 * makes the hosting MyPublishActivity refresh its list.
 */
package com.jalnevan.luxuriant.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.MyPublishActivity;
import com.jalnevan.luxuriant.activity.MyPublishInfoActivity;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.PublishEntity;
import com.jalnevan.luxuriant.model.protocol.MyDecortedProtocol;
import com.jalnevan.luxuriant.utils.PopupWindowHelper;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 我的发布 适配器
 */
public class MyPublishAdapter extends ArrayAdapter<PublishEntity> implements
		BusinessResponse {

	private final LayoutInflater inflater;

	private final ActivityFragmentSupport mActivityFragmentSupport;

	/**
	 * Network client for post edits. Its replies are delivered to this adapter's
	 * OnMessageResponse.
	 */
	private final MyDecortedProtocol mDecortedProtocol;
	/**
	 * Single popup layout reused by all rows, so its button listeners reflect the last row whose
	 * ll_pop was tapped.
	 */
	private final View popView;
	private final PopupWindowHelper popupWindowHelper;
	private myClickListener deleteClick;
	private myClickListener closeClick;
	private myClickListener sortClick;
	private final BitmapUtils mBitmapUtils;
	
	public int selectNum = 0;
	/**
	 * Display mode changed through setType, starting at 1. With 1, rows show the note line. The
	 * value is also sent to the detail screen as the intent_id extra.
	 */
	private int whatNumber = 1;

	public MyPublishAdapter(ActivityFragmentSupport activityFragment,
			List<PublishEntity> mPublishList) {
		super(activityFragment, R.layout.item_mypublish, mPublishList);
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		 mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		 mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		popView = LayoutInflater.from(mActivityFragmentSupport).inflate(
				R.layout.popupview, null);
		popupWindowHelper = new PopupWindowHelper(popView);

		mDecortedProtocol = new MyDecortedProtocol(activityFragment);
		// Registering here is what routes the editNeed replies back to this adapter.
		mDecortedProtocol.addResponseListener(this);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HodlerView mHodlerView;
		// Views are looked up only when a row is first inflated. Recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_mypublish, null);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			mHodlerView.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			mHodlerView.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			mHodlerView.tv_note = (TextView) convertView
					.findViewById(R.id.tv_note);
			mHodlerView.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);

			mHodlerView.ll_pop = (LinearLayout) convertView
					.findViewById(R.id.ll_pop);

			mHodlerView.ll_beizhu = (LinearLayout) convertView
					.findViewById(R.id.ll_beizhu);

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		PublishEntity mEntity = getItem(position);
		mHodlerView.tv_name.setText(mEntity.getUserName());
		mHodlerView.tv_address.setText(mEntity.getAreaStr());
		mHodlerView.tv_phone.setText(mEntity.getPhone());
		mHodlerView.tv_time.setText(ToolsDate.dateFormatNormalMonthDay(ToolsDate.parseDateTime(mEntity
				.getCreateTime())));
		// A fromType of 2 marks the row as an appointment (预约) and hides its action area. Other
		// rows are labelled as posts (发布), and their action area depends on the review state.
		if (mEntity.getFromType() == 2) {
			mHodlerView.ll_pop.setVisibility(View.GONE);
			mHodlerView.tv_type.setText("预约");
		} else {
			mHodlerView.tv_type.setText("发布");
			// 0、待审核；1、已上架；2、已下架
			switch (mEntity.getState()) {
			case 0:// 待审核
				mHodlerView.ll_pop.setVisibility(View.GONE);
				break;
			case 1:// 上架
			case 2:// 下架
				// For listed or delisted posts, the popup is prepared through
				// PopupWindowHelper.visibleView with -1 before the action area is shown.
				popupWindowHelper.visibleView(popView, -1);
				mHodlerView.ll_pop.setVisibility(View.VISIBLE);
				break;
			case 3:
				mHodlerView.ll_pop.setVisibility(View.VISIBLE);
				break;
		
			}
		}
		// Listeners are bound on every call, not only at inflation, because a recycled row must
		// act on the entity now at this position.
		viewClick(convertView, mHodlerView, position, mEntity);
		// Both branches set the note row's visibility explicitly, so a recycled row never keeps
		// the previous mode's state.
		if (whatNumber != 1) {
			mHodlerView.ll_beizhu.setVisibility(View.GONE);
		} else {
			mHodlerView.ll_beizhu.setVisibility(View.VISIBLE);
			mHodlerView.tv_note.setText(mEntity.getNote());
		}
		return convertView;
	}

	private class HodlerView {
		TextView tv_name;
		TextView tv_time;
		TextView tv_phone;
		TextView tv_address;
		TextView tv_note;
		TextView tv_type;
		LinearLayout ll_pop;
		LinearLayout ll_beizhu;
	}

	private void viewClick(View convertView, final HodlerView mHodlerView,
			final int position, final PublishEntity mEntity) {

		// Tapping the row opens MyPublishInfoActivity with the entity and the current mode.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("intent_data", mEntity);
				intent.putExtra("intent_id", whatNumber);
				intent.setClass(mActivityFragmentSupport,MyPublishInfoActivity.class);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
		mHodlerView.ll_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 删除 */
				TextView tv_delete = (TextView) popView
						.findViewById(R.id.tv_delete);
				/** 关闭 */
				TextView tv_close = (TextView) popView
						.findViewById(R.id.tv_close);
				/** 排序 */
				TextView tv_sort = (TextView) popView.findViewById(R.id.tv_sort);

				// Listeners are rebuilt for this row on each tap because popView is shared. Codes
				// 1, 2 and 3 stand for delete, close and sort.
				deleteClick = new myClickListener(1, position, mEntity);
				closeClick = new myClickListener(2, position, mEntity);
				sortClick = new myClickListener(3, position, mEntity);
				tv_delete.setOnClickListener(deleteClick);
				tv_close.setOnClickListener(closeClick);
				tv_sort.setOnClickListener(sortClick);

				// Shown as a drop-down anchored to the tapped area, with no offset.
				popupWindowHelper.showAsDropDown(mHodlerView.ll_pop, 0, 0);

			}
		});
	}

	/**
	 * Changing the mode redraws every visible row, so the note line appears or disappears at once.
	 */
	public void setType(int needType) {
		whatNumber = needType;
		notifyDataSetChanged();
	}

	/**
	 * 删除、关闭或置顶的确认对话框
	 */
	public void deleteOrCloseDialog(int whichType,int position,final String id, String msg){

		Resources resources = getContext().getResources();
		String title = resources.getString(R.string.account_cancel_hint);
		// The question is built by appending msg, so a delete reads 您确定要删除吗？.
		String message = "您确定要" + msg;
		String positiveButton = resources.getString(R.string.ok);
		String negativeButton = resources.getString(R.string.cancel);
		final int whichText = whichType;  
		BaseDialog.getDialog(getContext(), title, message, positiveButton,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The action code is translated to the server's edit type. Delete (1)
						// becomes 2, close (2) becomes 1, sort (3) stays 3, and any other code
						// sends 0.
						int type = 0;
						switch (whichText) {
						case 1:
							type=2;
							break;
						case 2:type = 1;
							break;
						case 3:type=3;
							break;

						default:
							break;
						}
						mDecortedProtocol.editNeed(id,type);
						// Both buttons dismiss the dialog and the popup. Only the positive one
						// sends the request.
						dialog.dismiss();
						popupWindowHelper.dismiss();
					}
				}, negativeButton,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						popupWindowHelper.dismiss();
					}
				}).show();

	
	}

	private class myClickListener implements View.OnClickListener {

		private final int mWhichTextView;
		private final int position;
		private final PublishEntity mEntity;
		public myClickListener(int whichTextView, int pos,PublishEntity entity) {
			this.mWhichTextView = whichTextView;
			this.position = pos;
			this.mEntity = entity;
		}

		@Override
		public void onClick(View v) {
			// Each listener opens the dialog with its own question text and the entity's id.
			switch (mWhichTextView) {
			case 1:
				deleteOrCloseDialog(mWhichTextView, position,mEntity.getId(), "删除吗？");
				break;
			case 2:
				deleteOrCloseDialog(mWhichTextView, position,mEntity.getId(), "关闭吗？");
				break;
			case 3:
				deleteOrCloseDialog(mWhichTextView,position,mEntity.getId(), "顶排序吗？");
				break;

			}
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo,
			AjaxStatus status) throws JSONException {
		// Only replies from the edit-need endpoint that carry a BaseEntity are handled. The server
		// message is always shown, and a success value of 1 triggers the refresh.
		if (url.endsWith(ProtocolUrl.APP_PME_EDITNEED) && jo instanceof BaseEntity) {
			BaseEntity baseEntity = (BaseEntity)jo;
			mActivityFragmentSupport.msg(baseEntity.getMsg());
	        if (baseEntity.getSuccess() == 1) {  
	        	// This cast requires the adapter to have been created with a MyPublishActivity.
	        	// Any other host would throw ClassCastException here.
	        	MyPublishActivity mActivity = (MyPublishActivity)mActivityFragmentSupport;
	        	mActivity.onRefresh();
			}
		}
		
	}
}
