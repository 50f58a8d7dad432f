/*
 * Lists FoundDecortedEntity posts, each with an avatar, name, area, note text, masked phone, a
 * count and a month-day date, and lets the user expand the note or start a call. At construction
 * the adapter reads a JSON map of user ids stored under "user_IDS" in shared preferences and keeps
 * the id found under the key equal to the type argument. When the call button is tapped, that id,
 * the phone, the post id and the type are passed to CallUserDialog. getView binds each row and
 * then attaches that row's click listeners.
 */
package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsRegex;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.FoundDecortedEntity;
import com.jalnevan.luxuriant.utils.MobileInVisible;
import com.jalnevan.luxuriant.views.ExpandableTextView;
import com.jalnevan.luxuriant.views.popwindow.CallUserDialog;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 官方发布的动态
 */
public class PublishDynamicAdapter extends ArrayAdapter<FoundDecortedEntity> {

	private final BitmapUtils mBitmapUtils;
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	/**
	 * Holds the item most recently bound by getView. The listeners capture their own final copy,
	 * so a later bind that changes this field does not affect them.
	 */
	private FoundDecortedEntity mEntity;

	public PublishDynamicAdapter(ActivityFragmentSupport activityFragment,
			List<FoundDecortedEntity> mFoundList, int type) {
		super(activityFragment, R.layout.item_publishdynamic, mFoundList);
		mActivityFragmentSupport = activityFragment;
		// type serves both as the key looked up in the user-id JSON and as the value passed to
		// CallUserDialog. It must be set before getWhichUserId runs, which is why it comes ahead
		// of that call.
		whatNumber = type;
		this.inflater = LayoutInflater.from(activityFragment);

		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		getWhichUserId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_publishdynamic, null);
			mHodlerView.image_user = (CircularImageView) convertView.findViewById(R.id.image_user);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			mHodlerView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHodlerView.img_callyou = (ImageView) convertView.findViewById(R.id.img_callyou);
			mHodlerView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			mHodlerView.tv_conn = (TextView) convertView.findViewById(R.id.tv_conn);
			mHodlerView.tv_expandText = (ExpandableTextView) convertView.findViewById(R.id.tv_expandText);
			mHodlerView.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
			mHodlerView.image_more = (ImageView) convertView.findViewById(R.id.image_more);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		
		mEntity = getItem(position);
		mHodlerView.tv_name.setText(mEntity.getUserName());
		mHodlerView.tv_area.setText(mEntity.getAreaStr());
		mHodlerView.tv_expandText.setText(mEntity.getNote());
		mHodlerView.tv_phone.setText(MobileInVisible.maskPhone(mEntity.getPhone()));
		// Appending an empty string turns the count into a String, so the CharSequence overload of
		// setText is used.
		mHodlerView.tv_conn.setText(mEntity.getConnCount()+"");
		mBitmapUtils.display(mHodlerView.image_user, mEntity.getIcon());
		
		// An empty create time clears the field, so a recycled row does not keep the previous
		// item's date. Otherwise the time is parsed and reformatted as a month-day date.
		if(!ToolsKit.isEmpty(mEntity.getCreateTime())){
			mHodlerView.tv_time.setText(ToolsDate.dateFormatNormalMonthDay(ToolsDate.parseDate(mEntity.getCreateTime())));
		} else {
			mHodlerView.tv_time.setText("");
		}
		
		// The more arrow is shown only when the note spans more than two lines. INVISIBLE is used
		// rather than GONE, so the arrow keeps its space in the layout.
		if (mHodlerView.tv_expandText.getLineCount() > 2) {
			mHodlerView.image_more.setVisibility(View.VISIBLE);
		} else {
			mHodlerView.image_more.setVisibility(View.INVISIBLE);
		}
		
		onClickView(convertView,mHodlerView,mEntity);
		return convertView;
	}

	private class HodlerView {
		CircularImageView image_user;
		TextView tv_name;
		TextView tv_area;
		ImageView image_more;
		ExpandableTextView tv_expandText;
		LinearLayout ll_more;
		TextView tv_time;
		TextView tv_phone;
		TextView tv_conn;
		ImageView img_callyou;
	}

	private void onClickView(View convertView, final HodlerView mHodlerView,final FoundDecortedEntity mEntity) {

		// The listeners are reassigned on every bind, so a recycled row acts on its current holder
		// and entity rather than on the item it showed before.
		mHodlerView.ll_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow shows what the next tap will do: collapsing leaves it pointing down
				// and expanding leaves it pointing up. After that, the expandable state is
				// flipped.
				boolean expanded = mHodlerView.tv_expandText.getExpandableStatus();
				if (expanded) {
					mHodlerView.image_more.setImageResource(R.drawable.icon_downmore);
				} else {
					mHodlerView.image_more.setImageResource(R.drawable.icon_upmore);
				}

				mHodlerView.tv_expandText.setExpandable(!expanded);
			}
		});

		mHodlerView.img_callyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a value accepted as a mobile number leads to the call dialog. Any other
				// value shows a message saying the owner left no contact details.
				if(ToolsRegex.isMobileNumber(mEntity.getPhone())){
					showContact(mEntity.getPhone(), mEntity);
				}else{
					mActivityFragmentSupport.msg("主人很懒，没有留下联系方式");
				}
			}
		});

	}
	
	/** 拨打电话*/
	private void showContact(String phone, FoundDecortedEntity entity){
		// belongUserId stays unset when the stored JSON cannot be parsed or has no entry for
		// whatNumber. The dialog opens only when belongUserId is non-empty; otherwise the user is
		// told they have no permission.
		if(!ToolsKit.isEmpty(belongUserId)){
			new CallUserDialog(mActivityFragmentSupport, phone, belongUserId, entity.getId(), whatNumber).show("");
		}else{
			mActivityFragmentSupport.msg("对不起，您暂无权限");
		}
	}
	
	//记录获取到的是哪个用户的id
	private int whatNumber = 1;
	private String belongUserId;
	private void getWhichUserId(){
		
		// The login user value is the fallback when no "user_IDS" entry is stored, and it is
		// parsed as JSON in the same way. For example, with whatNumber 2 and stored text
		// {"1":"a","2":"b"}, the key "2" is looked up and belongUserId becomes "b".
		String userIDs = mActivityFragmentSupport.mSharedPreferences.getString("user_IDS", mActivityFragmentSupport.getLoginUser());
		try {
			JSONObject jsObj = new JSONObject(userIDs);
			belongUserId = (String) jsObj.get(whatNumber+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
