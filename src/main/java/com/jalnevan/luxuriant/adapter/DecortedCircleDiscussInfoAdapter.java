/*
 * Lists the comments under a decoration-circle article. getView inflates or reuses a row with its
 * holder. It binds the avatar, time, author name and comment text from the DiscussEntity at that
 * position, then sets a row click listener. Tapping any comment opens DecortedCircleInfoActivity
 * again, taking the article id from the hosting activity's launch intent rather than from the
 * comment.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.DecortedCircleInfoActivity;
import com.jalnevan.luxuriant.model.entity.DiscussEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
* Description: 装修圈，文章详情界面讨论适配器</br> 
 */
public class DecortedCircleDiscussInfoAdapter extends  ArrayAdapter<DiscussEntity> {
    private final LayoutInflater inflater;
    private  final ActivityFragmentSupport mActivityFragmentSupport;
    private final BitmapUtils mBitmapUtils;
    /**
     * Holds the holder of the row being bound. It is reassigned on every getView call, so it
     * carries nothing between calls.
     */
    private HodlerView mHodlerView = null;
    
    public DecortedCircleDiscussInfoAdapter(ActivityFragmentSupport activityFragment,
            List<DiscussEntity> mDiscussList) {
        super(activityFragment, R.layout.item_discussinfo, mDiscussList);

        // 初始化
        this.mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        // Avatar loader that shows the user icon while loading and when loading fails.
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
        // A fresh row is inflated and its four children looked up once; a recycled row reads its
        // holder back from the tag.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_discussinfo, null);
            mHodlerView.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            mHodlerView.tv_discuss = (TextView) convertView
                    .findViewById(R.id.tv_discuss);
            mHodlerView.tv_data = (TextView) convertView
                    .findViewById(R.id.tv_data);
            mHodlerView.image_user = (CircularImageView) convertView
                    .findViewById(R.id.image_user);
            
            convertView.setTag(mHodlerView);
        } else
            mHodlerView = (HodlerView) convertView.getTag();
        DiscussEntity mEntity= getItem(position);
        mBitmapUtils.display(mHodlerView.image_user,mEntity.getUserIcon());
        // The time is formatted only when the create time is non-empty; otherwise it is cleared.
        if (!ToolsKit.isEmpty(mEntity.getCreateTime())) {
            mHodlerView.tv_data.setText(ToolsDate.formatDateToHHMM(mEntity.getCreateTime()));
        } else {
            mHodlerView.tv_data.setText("");
        }
        // An empty user name falls back to a fixed placeholder name. Each branch writes the field,
        // so recycled rows are fully overwritten.
        if (ToolsKit.isEmpty(mEntity.getUserName())) {
            mHodlerView.tv_name.setText("无名小卒");
        } else {
            mHodlerView.tv_name.setText(mEntity.getUserName());
        }

      
        // The comment text is written unconditionally, replacing whatever the recycled row showed.
        mHodlerView.tv_discuss.setText(mEntity.getContent());
        // The listener is rebound on every call. A click opens DecortedCircleInfoActivity for the
        // same article.
        onClickView(convertView);
        return convertView;
    }
    
    /**
     * Takes no position or entity, because the target article does not depend on which comment was
     * tapped.
     */
    private  void onClickView(View convertView){
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivityFragmentSupport, DecortedCircleInfoActivity.class);
                // The id is copied from the host activity's own intent under the same "artical_id"
                // key. No intent_type extra is added here.
                intent.putExtra("artical_id", mActivityFragmentSupport.getIntent().getStringExtra("artical_id"));
                mActivityFragmentSupport.startActivity(intent);             
            }
        });
    }
    
    private class HodlerView {
        TextView tv_name, tv_data, tv_discuss;
        CircularImageView image_user;
    }

    public int selectNum = 0;

}
