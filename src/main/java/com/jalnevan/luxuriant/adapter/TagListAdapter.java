/*
 * Lists groups of location tags, where each row shows a group name and a TagListView built from
 * that group's tag entries. Tapping a tag that has a non-empty code calls setLocation on the
 * owning LocationActivity with the tag's title and code. Row views are reused through a holder
 * kept in each view's tag.
 */
package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.LocationActivity;
import com.jalnevan.luxuriant.model.entity.TagList;
import com.jalnevan.luxuriant.views.tagview.Tag;
import com.jalnevan.luxuriant.views.tagview.TagListView;
import com.jalnevan.luxuriant.views.tagview.TagView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: tag 列表
 */
public class TagListAdapter extends ArrayAdapter<TagList> {

	private final BitmapUtils mBitmapUtils;
	private final LayoutInflater inflater;
	/**
	 * A shared field that each getView call rewrites to point at the holder of the row being
	 * bound.
	 */
	private HodlerView mHodlerView = null;
	private List<Tag> mTags;
	private final LocationActivity mActivity;

	public TagListAdapter(LocationActivity activityFragment, List<TagList> objects) {
		super(activityFragment, R.layout.item_taglist, objects);
		mActivity = activityFragment;
		this.inflater = LayoutInflater.from(activityFragment);

		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_taglist, null);
			mHodlerView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHodlerView.mTagListView = (TagListView) convertView
					.findViewById(R.id.tagview);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		
		TagList mList = getItem(position);
		mHodlerView.tv_title.setText(mList.getName());
		// A new list is built on every bind, so one row's tags never leak into another. The list
		// stays empty when the group has no entries, and that empty list is what the else branch
		// passes to the view.
		mTags = new ArrayList<Tag>();
		if (!ToolsKit.isEmpty(mList.getTagLists())) {
			for (int i = 0; i < mList.getTagLists().size(); i++) {
				Tag tag = new Tag();
				// Each tag's id is its index within the group, and every tag is marked checked.
				// Titles and codes are trimmed of surrounding whitespace, so for example " 北京 " is
				// shown and sent as "北京".
				tag.setId(i);
				tag.setChecked(true);
				tag.setTitle(mList.getTagLists().get(i).getName().trim());
				tag.setCode(mList.getTagLists().get(i).getCode().trim());
				mTags.add(tag);
			}

			mHodlerView.mTagListView.setTags(mTags);

			mHodlerView.mTagListView
					.setOnTagClickListener(new TagListView.OnTagClickListener() {

						@Override
						public void onTagClick(TagView tagView, Tag tag) {
							String code = tag.getCode();
							// A tag with an empty code is ignored, so tapping it changes no
							// location.
							if (!ToolsKit.isEmpty(code)) {
								mActivity.setLocation(tag.getTitle(), code);
							}
						}
					});

		} else {
			// A recycled row keeps no tags or click listener of the item it showed before.
			mHodlerView.mTagListView.setTags(mTags);
			mHodlerView.mTagListView.setOnTagClickListener(null);
		}

		return convertView;
	}

	private class HodlerView {
		TagListView mTagListView;
		TextView tv_title;
	}

}
