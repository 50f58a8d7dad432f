/*
 * Shows the labels a user can choose when publishing a decoration-circle idea and caps the choice
 * at three. getView binds each row's icon and select mark from its CircleTipsEntity, then attaches
 * a click listener to the row's container. The selection state lives on the entities in the list,
 * so the click handler counts selected entries across that list before allowing a new one.
 */
package com.jalnevan.luxuriant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.CircleTipsEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
* Description: 装修圈，发表点子设置标签</br> 
 */
public class DecortedCirclePublishTipsAdapter extends  ArrayAdapter<CircleTipsEntity>{
    private  final ActivityFragmentSupport mActivityFragmentSupport;
    private final LayoutInflater inflater;
    /**
     * The same list handed to ArrayAdapter; the click handler walks it to count the current
     * selections.
     */
    private final List<CircleTipsEntity> mTipsList;
    private final BitmapUtils mBitmapUtils;
    public DecortedCirclePublishTipsAdapter(ActivityFragmentSupport activityFragment,List<CircleTipsEntity> tipsList) {
        super(activityFragment, R.layout.item_decortedcircletips,tipsList);

        // 初始化
        this.mActivityFragmentSupport = activityFragment;
        this.mTipsList=tipsList;
        inflater = LayoutInflater.from(activityFragment);
        // Label icon loader; the same drawable is shown while loading and on failure.
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_redhomedesign);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_redhomedesign);
    }

   

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       HodlerView mHodlerView;
        // A fresh row looks up its three views once and stores the holder in its tag; a recycled
        // row reads the holder back.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_decortedcircletips, null);
            mHodlerView.image_tips= (ImageView) convertView
                    .findViewById(R.id.image_tips);
            mHodlerView.image_select= (ImageView) convertView
                    .findViewById(R.id.image_select);
            mHodlerView.ll_view= (LinearLayout) convertView
                    .findViewById(R.id.ll_view);
            convertView.setTag(mHodlerView);
        } else
            mHodlerView = (HodlerView) convertView.getTag();
        // The select mark is redrawn from the entity, so a recycled row never keeps an old mark.
        mBitmapUtils.display(mHodlerView.image_tips,getItem(position).getIcon());
        mHodlerView.image_select.setImageResource(getItem(position).isClick() ? R.drawable.icon_circletipsselect : R.drawable.icon_circletipsunselect);
        // The listener is rebound on every call, so its captured position always matches the row's
        // current item.
        viewClick(mHodlerView,position,convertView);
        return convertView;
    }
    
    /**
     * Captures the holder and position as final, so the listener toggles exactly the entity and
     * mark of the row it was bound to.
     */
    private  void viewClick(final HodlerView mHodlerView, final int position, View convertView){
        mHodlerView.ll_view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int count = 0;
                CircleTipsEntity mEntity=getItem(position);
                boolean isClick=mEntity.isClick();
                // Only a new selection is checked against the limit; deselecting is always
                // allowed.
                if(!isClick){
                    for (int i = 0; i < mTipsList.size(); i++) {
                        if (mTipsList.get(i).isClick()) {
                            count++;
                        }
                        // The check runs after each increment, so it returns as soon as a third
                        // selected entry is found. Example: with entries 0, 2 and 5 selected,
                        // tapping entry 7 reaches a count of 3 at index 5, shows the limit
                        // message, and leaves entry 7 unselected.
                        if (count >= 3) {
                            mActivityFragmentSupport.msg("最多只能选择三个标签");
                            return;
                        }
                    }
                }
                // The flag is flipped on the entity first and the mark is then set from it, so the
                // view and the data agree.
                mEntity.setClick(!isClick);
                if(mEntity.isClick()){
                    mHodlerView.image_select.setImageDrawable(mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_circletipsselect));
                }else {
                    mHodlerView.image_select.setImageDrawable(mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_circletipsunselect));

                }
            }
        });
    }

    
    private class HodlerView {
        LinearLayout ll_view;
        ImageView image_select,image_tips;
    }

    
}
