/*
 * Shows a list of decoration-circle category names. getView inflates or reuses a row, keeps its
 * single text view in a holder, and writes the name of the HomeCircleClassEntity at that position.
 * getView attaches no click handling.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.DecortedCircleInfoActivity;
import com.jalnevan.luxuriant.model.entity.HomeCircleClassEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
* Description: 装修圈，分类标题适配器</br> 
 */
public class DecortedCircleTitleAdapter extends  ArrayAdapter<HomeCircleClassEntity> {
    private final LayoutInflater inflater;
    private  final ActivityFragmentSupport mActivityFragmentSupport;
    private final BitmapUtils mBitmapUtils;
    /**
     * Holds the holder of the row being bound and is reassigned on each getView call, so it
     * carries nothing between calls.
     */
    private HodlerView mHodlerView = null;
    
    public DecortedCircleTitleAdapter(ActivityFragmentSupport activityFragment,
            List<HomeCircleClassEntity> mCircleList) {
        // The list goes to ArrayAdapter, which supplies the row count and the getItem lookups used
        // in getView.
        super(activityFragment, R.layout.item_grallytextview, mCircleList);

        // 初始化
        this.mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
    }
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
        // A new row looks up its text view once and stores the holder in its tag; a recycled row
        // reads the holder back.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_grallytextview, null);
            mHodlerView.tv_info = (TextView) convertView
                    .findViewById(R.id.tv_info);        
            convertView.setTag(mHodlerView);
        } else
            mHodlerView = (HodlerView) convertView.getTag();
        
        // The name is overwritten on every call, so a recycled row always shows its current
        // category.
        mHodlerView.tv_info.setText(getItem(position).getName());
        return convertView;
    }
    
    private  void onClickView(View convertView){
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivityFragmentSupport, DecortedCircleInfoActivity.class);
                mActivityFragmentSupport.startActivity(intent);             
            }
        });
    }
    
    /**
     * Caches the row's only text view.
     */
    private class HodlerView {
        TextView tv_info;
    }

   
    public int selectNum = 0;

}
