/*
 * Binds one row per construction stage (HouseFlowEntity) of a house: the stage name, action
 * buttons chosen from the screen type, the user role and the stage state, and a collapsible nested
 * list of that stage's log entries drawn by MyHouseLogAdapter. getView resets the row, then
 * setBottomView collapses it and installs the nested list, viewClick wires the toggle and the
 * action buttons, and whichViewVisible picks which buttons show. The action buttons send requests
 * through one shared MyHouseProtocol. Its replies come back to OnMessageResponse, which hides the
 * loading view and asks the host MyHouseInfoActivity to refresh. The add view opens
 * MyHouselogSendActivity for a result.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.MyHouseInfoActivity;
import com.jalnevan.luxuriant.activity.MyHouselogSendActivity;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HouseFlowEntity;
import com.jalnevan.luxuriant.model.entity.HouseFlowItemEntity;
import com.jalnevan.luxuriant.model.protocol.MyHouseProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyHouseInfoAdapter extends ArrayAdapter<HouseFlowEntity> implements BusinessResponse{
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final BitmapUtils mBitmapUtils ;
	/**
	 * Screen type: 101 and 102 select different button tables in whichViewVisible, any other value
	 * shows no action button, and 103 also keeps the add view hidden when a row is expanded.
	 */
	private final int mWhatType;
	/**
	 * User role, read for buttons only when mWhatType is 101, and passed as intent_type to the
	 * log-send screen.
	 */
	private final int mWhatUser;
	/**
	 * One protocol instance serves all rows, so every reply reaches OnMessageResponse whichever
	 * row sent the request.
	 */
	private final MyHouseProtocol mHouseProtocol;
	public MyHouseInfoAdapter(ActivityFragmentSupport activityFragment,List<HouseFlowEntity> mHouseFlowList,int whatType,int whatUser) {
		super(activityFragment,R.layout.include_myhomebottom,mHouseFlowList);
		this.mActivityFragmentSupport=activityFragment;
		this.mWhatType=whatType;
		this.mWhatUser=whatUser;
		inflater=LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// 设置下载失败时的提示图片
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		mHouseProtocol=new MyHouseProtocol(mActivityFragmentSupport);
		// Registering routes the protocol's replies to OnMessageResponse, the only place the
		// loading view shown by a button tap is hidden again.
		mHouseProtocol.addResponseListener(this);
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached in its tag; a recycled convertView
		// reuses that holder.
		HodlerView mHodlerView=null;
		if(null==convertView){
			mHodlerView=new HodlerView();
			convertView=inflater.inflate(R.layout.include_myhomebottom, null);
			mHodlerView.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_check=(TextView) convertView.findViewById(R.id.tv_check);
			mHodlerView.tv_finish=(TextView) convertView.findViewById(R.id.tv_finish);
			mHodlerView.tv_pay=(TextView) convertView.findViewById(R.id.tv_pay);
			mHodlerView.image_more=(ImageView) convertView.findViewById(R.id.image_more);
			mHodlerView.tv_decorted=(TextView) convertView.findViewById(R.id.tv_decorted);
			mHodlerView.tv_manageraplay=(TextView) convertView.findViewById(R.id.tv_manageraplay);
			mHodlerView.tv_qualityaplay=(TextView) convertView.findViewById(R.id.tv_qualityaplay);
			mHodlerView.view_add=convertView.findViewById(R.id.view_add);
			mHodlerView.noscroll_Listview=(NoScrollListView) convertView.findViewById(R.id.noscroll_Listview);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView=(HodlerView) convertView.getTag();
		}
		HouseFlowEntity mFlowEntity=getItem(position);
		// convertView may have shown another stage, so the row is reset here; hiding the list
		// means every bind starts collapsed.
		mHodlerView.tv_decorted.setVisibility(View.GONE);
		mHodlerView.view_add.setVisibility(View.GONE);
		mHodlerView.noscroll_Listview.setVisibility(View.GONE);
		mHodlerView.tv_name.setText(mFlowEntity.getName());
		// Order matters: setBottomView reads the list visibility just set to GONE, and
		// whichViewVisible runs last so its reset decides the buttons.
		setBottomView(mHodlerView,mFlowEntity,position);
		viewClick(mHodlerView,convertView,position,mFlowEntity);
		whichViewVisible(mHodlerView,convertView,position,mFlowEntity);
		return convertView;
	}
	/**
	 * Shows or hides the nested log list and the add view, sets the arrow icon, wires the add view
	 * and installs a fresh MyHouseLogAdapter. Because getView hides the list just before this
	 * call, each bind takes the collapsed branch; a row is expanded only by the image_more click
	 * in viewClick.
	 */
	private void setBottomView(HodlerView mHodlerView,final HouseFlowEntity mFlowEntity,int position) {
		if(mHodlerView.noscroll_Listview.getVisibility()==View.VISIBLE){
			mHodlerView.noscroll_Listview.setVisibility(View.VISIBLE);
			// Same rule as the toggle in viewClick: with type 103 the add view stays hidden even
			// while the list is shown.
			if(mWhatType==103){
				mHodlerView.view_add.setVisibility(View.GONE);
			}else{
				mHodlerView.view_add.setVisibility(View.VISIBLE);
			}
			Drawable drawable=mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_moredown);
			mHodlerView.image_more.setImageDrawable(drawable);
		}else{
			mHodlerView.noscroll_Listview.setVisibility(View.GONE);
			mHodlerView.view_add.setVisibility(View.GONE);
			Drawable drawable=mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_more);
			mHodlerView.image_more.setImageDrawable(drawable);
		}
		
		// The listener is replaced on each bind so it captures this row's entity; a recycled row
		// would otherwise open the send screen for an earlier stage.
		mHodlerView.view_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mActivityFragmentSupport, MyHouselogSendActivity.class);
				intent.putExtra("intent_id", mFlowEntity.getId());
				intent.putExtra("intent_type", mWhatUser);
				// Request code 101 marks this launch when its result comes back to the host; the
				// stage id and the user role go as intent_id and intent_type.
				mActivityFragmentSupport.startActivityForResult(intent, 101);
			}
		});
		// A new nested adapter is built on each bind: the stage's flow items, or an empty one when
		// it has none, so a recycled row shows no other stage's log entries.
		if(!ToolsKit.isEmpty(mFlowEntity.getFlowBean())){
			   MyHouseLogAdapter myHouseLogAdapter=new MyHouseLogAdapter(mActivityFragmentSupport,mFlowEntity.getFlowBean());
			   mHodlerView.noscroll_Listview.setAdapter(myHouseLogAdapter);
			   myHouseLogAdapter.notifyDataSetChanged();
		}else{
			   mHodlerView.noscroll_Listview.setAdapter(new MyHouseLogAdapter(mActivityFragmentSupport,new ArrayList<HouseFlowItemEntity>()));
		}
	}
	/**
	 * Chooses the action buttons for one stage. All five start hidden and the finish and pay
	 * labels get their default texts, because some cases relabel them and a recycled row would
	 * keep the old text. Example: type 102, state 3, isLast 1 shows only the pay button,
	 * relabelled as confirm completion; with isLast 0 it shows the pay button with its default
	 * label. States that are not listed, and types other than 101 and 102, leave every button
	 * hidden.
	 */
	private void whichViewVisible(HodlerView mHodlerView,View convertView,int position,HouseFlowEntity mFlowEntity){
		mHodlerView.tv_check.setVisibility(View.GONE);
		mHodlerView.tv_finish.setVisibility(View.GONE);
		mHodlerView.tv_pay.setVisibility(View.GONE);
		mHodlerView.tv_manageraplay.setVisibility(View.GONE);
		mHodlerView.tv_qualityaplay.setVisibility(View.GONE);
		mHodlerView.tv_finish.setText("已完成");
		mHodlerView.tv_pay.setText("确认支付");
		int state=mFlowEntity.getState();
		switch (mWhatType) {
		case 101:
			// Roles 1 and 3 use identical tables. Role 2 differs at state 3, where finish is shown
			// as applied, and at state 4, where the manager apply button shows.
			switch (mWhatUser) {
        	case 1:
				switch (state) {
				case 1:
					mHodlerView.tv_check.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					break;
				case 2:
					mHodlerView.tv_check.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setText("等待用户确认");
					break;
				case 3:
					   // For this role state 3 offers only the quality apply button, whose tap
					   // sends the flow-quality request set up in viewClick.
					   mHodlerView.tv_qualityaplay.setVisibility(View.VISIBLE);
					break;
				case 5:
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					break;
	
				default:
					break;
				}
				break;
        	case 2:
        		switch (state) {
				case 1:
					mHodlerView.tv_check.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					break;
				case 2:
					mHodlerView.tv_check.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setText("等待用户确认");
					break;
				case 3:
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setText("已申请");
					break;
				case 4:
					mHodlerView.tv_manageraplay.setVisibility(View.VISIBLE);
					break;	
				case 5:
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					break;
	
				default:
					break;
				}
				break;
        	case 3:
        		switch (state) {
				case 1:
					mHodlerView.tv_check.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					break;
				case 2:
					mHodlerView.tv_check.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					mHodlerView.tv_finish.setText("等待用户确认");
					break;
				case 3:
					   mHodlerView.tv_qualityaplay.setVisibility(View.VISIBLE);
					break;
				case 5:
					mHodlerView.tv_finish.setVisibility(View.VISIBLE);
					break;
	
				default:
					break;
				}
				break;

			default:
				break;
			}
			break;
		case 102:
			switch (state) {
			case 1:
				mHodlerView.tv_check.setVisibility(View.VISIBLE);
				mHodlerView.tv_finish.setVisibility(View.VISIBLE);
				break;
			case 2:
				mHodlerView.tv_check.setVisibility(View.VISIBLE);
				// With type 102, state 2 pairs the check button with pay instead of finish.
				mHodlerView.tv_pay.setVisibility(View.VISIBLE);
				break;
			case 3:
				if(mFlowEntity.getIsLast()==1){
					mHodlerView.tv_pay.setText("确认完工");
					mHodlerView.tv_pay.setVisibility(View.VISIBLE);
				}else{
					mHodlerView.tv_pay.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				mHodlerView.tv_finish.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Attaches the row's listeners again on each bind. Each listener captures this row's holder
	 * and entity, so a tap acts on the stage the row shows now. image_more toggles the nested list
	 * and its arrow, and each of the three action buttons sends one update request for the stage
	 * id, then shows the loading view until OnMessageResponse hides it.
	 */
	private void viewClick(final HodlerView mHodlerView,View convertView,int position,final HouseFlowEntity mFlowEntity){
		mHodlerView.image_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles on the list's current visibility; expanding shows the add view except
				// for type 103, as in setBottomView.
				if(mHodlerView.noscroll_Listview.getVisibility()==View.VISIBLE){
					mHodlerView.noscroll_Listview.setVisibility(View.GONE);
					mHodlerView.view_add.setVisibility(View.GONE);
					Drawable drawable=mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_more);
					mHodlerView.image_more.setImageDrawable(drawable);
				}else{
					mHodlerView.noscroll_Listview.setVisibility(View.VISIBLE);
					if(mWhatType==103){
						mHodlerView.view_add.setVisibility(View.GONE);
					}else{
						mHodlerView.view_add.setVisibility(View.VISIBLE);
					}
					Drawable drawable=mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_moredown);
					mHodlerView.image_more.setImageDrawable(drawable);
				}
			}
		});
		
		mHodlerView.tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pay button sends the flow-order request; OnMessageResponse matches its reply
				// by the order URL.
				mHouseProtocol.getMyhouseUpdateFlowOrder(mFlowEntity.getId());
				mActivityFragmentSupport.mActivityFragmentView.viewLoading(View.VISIBLE);
			}
		});
		mHodlerView.tv_manageraplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The manager apply and quality apply buttons send different requests, but
				// OnMessageResponse handles both replies in one branch.
				mHouseProtocol.getMyhouseUpdateFlowApply(mFlowEntity.getId());
				mActivityFragmentSupport.mActivityFragmentView.viewLoading(View.VISIBLE);
			}
		});
		mHodlerView.tv_qualityaplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHouseProtocol.getMyhouseUpdateFlowQuality(mFlowEntity.getId());
				mActivityFragmentSupport.mActivityFragmentView.viewLoading(View.VISIBLE);
			}
		});
	}
	 /**
	  * Row views found once per inflated row and kept in its tag.
	  */
	 private  class HodlerView{
			TextView tv_name;
			TextView tv_check;
			TextView tv_finish;
			TextView tv_pay;
			ImageView image_more;
			TextView tv_decorted;
			TextView tv_manageraplay;
			TextView tv_qualityaplay;
			View  view_add;
			NoScrollListView noscroll_Listview;
	 }
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
	    mActivityFragmentSupport.mActivityFragmentView.viewLoading(View.GONE);
		if(url.endsWith(ProtocolUrl.APP_PME_GETHOUSEFLOWQUALITY)||url.endsWith(ProtocolUrl.APP_PME_GETHOUSEFLOWAPPLY)){
			if(jo instanceof BaseEntity){
				BaseEntity mBaseEntity=(BaseEntity) jo;
				mActivityFragmentSupport.msg(mBaseEntity.getMsg());
				MyHouseInfoActivity mActivity=(MyHouseInfoActivity) mActivityFragmentSupport;
				mActivity.setViewRefresh();
			}
		}else if(url.endsWith(ProtocolUrl.APP_PME_GETHOUSEFLOWORDER)){
			if(jo instanceof BaseEntity){
		    	BaseEntity mBaseEntity=(BaseEntity) jo;
		    	mActivityFragmentSupport.msg(mBaseEntity.getMsg());
				MyHouseInfoActivity mActivity=(MyHouseInfoActivity) mActivityFragmentSupport;
				mActivity.setViewRefresh();
		    	
			}
		}
	}
}
