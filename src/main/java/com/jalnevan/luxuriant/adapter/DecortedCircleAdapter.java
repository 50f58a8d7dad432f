/*
 * Shows decoration-circle article rows and opens an article's detail screen when a row is tapped.
 * getView reuses or inflates a row and caches its views in a holder. It then binds the author
 * name, role tag, counts, title, content, time, up to three label icons, the avatar and the
 * article image. Three separate image loaders give each kind of image its own placeholder
 * drawable. Each bound row gets a click listener that sends an addAttention request through
 * DesignerProtocol, which has this adapter registered as its response listener, and then starts
 * DecortedCircleInfoActivity.
 */
package com.jalnevan.luxuriant.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.DecortedCircleInfoActivity;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.HomeCircleListEntity;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 
* Description: 装修圈，设计点子适配器</br> 
 */
public class DecortedCircleAdapter extends  ArrayAdapter<HomeCircleListEntity> implements BusinessResponse{
    //设计师协议
    private  final DesignerProtocol mDesignerProtocol;
    private final LayoutInflater inflater;
    private  final ActivityFragmentSupport mActivityFragmentSupport;
    private final BitmapUtils mBitmapUtils,mredBitmapUtils,mUserBitmapUtils;
    /**
     * Holds the holder of the row currently being bound. getView overwrites it on every call, so
     * it carries nothing from one call to the next.
     */
    private HodlerView mHodlerView = null;
    
    public DecortedCircleAdapter(ActivityFragmentSupport activityFragment,
            List<HomeCircleListEntity> mCircleContentList) {
        super(activityFragment, R.layout.item_decortedcircle, mCircleContentList);

        // 初始化
        this.mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        // Loader for the article image, with small-image drawables for loading and for failure.
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
        // Loader for the label icons; loading and failure both show the same drawable.
        mredBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mredBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_redhomedesign);
        mredBitmapUtils.configDefaultLoadingImage(R.drawable.icon_redhomedesign);
        // Loader for user avatars, falling back to the user icon while loading and on failure.
        mUserBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mUserBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
        mUserBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
        // The protocol is created once per adapter, and this adapter is registered as its
        // listener, so requests sent on row taps report back through OnMessageResponse.
        mDesignerProtocol= new DesignerProtocol(activityFragment);
        mDesignerProtocol.addResponseListener(this);

    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       
        // A null convertView means a fresh row must be inflated and its children looked up once. A
        // recycled row reads the holder back from its tag instead.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_decortedcircle, null);
            mHodlerView.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            mHodlerView.tv_discuss = (TextView) convertView
                    .findViewById(R.id.tv_discuss);
            mHodlerView.tv_viewcount = (TextView) convertView
                    .findViewById(R.id.tv_viewcount);
            mHodlerView.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            mHodlerView.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            mHodlerView.tv_info = (TextView) convertView
                    .findViewById(R.id.tv_info);
            mHodlerView.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            mHodlerView.image_user = (CircularImageView) convertView
                    .findViewById(R.id.image_user);
            mHodlerView.image_icon = (ImageView) convertView
                    .findViewById(R.id.image_icon);
            mHodlerView.image_first = (ImageView) convertView
                    .findViewById(R.id.image_first);
            mHodlerView.image_sec = (ImageView) convertView
                    .findViewById(R.id.image_sec);
            mHodlerView.image_tird = (ImageView) convertView
                    .findViewById(R.id.image_tird);
            mHodlerView.ll_image = (LinearLayout) convertView
                    .findViewById(R.id.ll_image);
            convertView.setTag(mHodlerView);
        } else
            mHodlerView = (HodlerView) convertView.getTag();
        final HomeCircleListEntity mEntity = getItem(position);
        // An empty real name falls back to a fixed placeholder name. Both branches write the
        // field, so a recycled row never keeps the previous author.
        if (ToolsKit.isEmpty(mEntity.getRealName())) {
            mHodlerView.tv_name.setText("无名小卒");

        } else {
            mHodlerView.tv_name.setText(mEntity.getRealName());
        }

        // The int counts are turned into text with "", since setText(int) would treat them as
        // resource ids.
        mHodlerView.tv_viewcount.setText(mEntity.getViewCount() + "");
        mHodlerView.tv_discuss.setText(mEntity.getDiscussCount() + "");
        mHodlerView.tv_title.setText(mEntity.getMainTitle());
        mHodlerView.tv_content.setText(mEntity.getContent());
        // The create time goes through ToolsDate's parse helpers only when it is non-empty.
        // Otherwise the text is cleared so a recycled row does not keep an old time.
        if (!ToolsKit.isEmpty(mEntity.getCreateTime())) {
            mHodlerView.tv_time.setText(ToolsDate
                    .parseDate(ToolsDate.parseDateTime(mEntity.getCreateTime())));
        } else {
            mHodlerView.tv_time.setText("");
        }
        // The tag is made visible first because the default branch below may have hidden it on a
        // recycled row. Without this step, a row reused from an unknown user type would stay
        // hidden.
        mHodlerView.tv_info.setVisibility(View.VISIBLE);
        // User types 1, 2, 3 and -1 each get a fixed role tag. Any other value, such as 0 or 4,
        // hides the tag.
        switch (mEntity.getUserType()) {
        case 1:
            mHodlerView.tv_info.setText("@设计师");
            break;
        case 3:
            mHodlerView.tv_info.setText("@质检员");
            break;

        case 2:
            mHodlerView.tv_info.setText("@项目经理");

            break;
        case -1:
            mHodlerView.tv_info.setText("@官方");

            break;
        default:
            mHodlerView.tv_info.setVisibility(View.GONE);
            break;
        }
        // Example: with two labels, the first two slots are shown and the third is hidden, and the
        // loop below loads icons into slots 0 and 1.
        if (!ToolsKit.isEmpty(mEntity.getLable())) {
            mHodlerView.ll_image.setVisibility(View.VISIBLE);
            // For one to three labels, the number of visible slots matches the label count.
            switch (mEntity.getLable().size()) {
            case 1:
                mHodlerView.image_first.setVisibility(View.VISIBLE);
                mHodlerView.image_sec.setVisibility(View.GONE);
                mHodlerView.image_tird.setVisibility(View.GONE);
                break;
            case 2:
                mHodlerView.image_first.setVisibility(View.VISIBLE);
                mHodlerView.image_sec.setVisibility(View.VISIBLE);
                mHodlerView.image_tird.setVisibility(View.GONE);
                break;
            case 3:
                mHodlerView.image_first.setVisibility(View.VISIBLE);
                mHodlerView.image_sec.setVisibility(View.VISIBLE);
                mHodlerView.image_tird.setVisibility(View.VISIBLE);

                break;

            default:
                break;
            }
            // Only indexes 0 to 2 have an image slot. Labels from index 3 on are skipped.
            for (int i = 0; i < mEntity.getLable().size(); i++) {
                switch (i) {
                case 0:
                    mredBitmapUtils.display(mHodlerView.image_first, mEntity
                            .getLable().get(i).getIcon());

                    break;
                case 1:
                    mredBitmapUtils.display(mHodlerView.image_sec, mEntity
                            .getLable().get(i).getIcon());

                    break;
                case 2:
                    mredBitmapUtils.display(mHodlerView.image_tird, mEntity
                            .getLable().get(i).getIcon());

                    break;
                default:
                    break;
                }
            }
        }else {
            // With no labels, the whole icon strip is hidden.
            mHodlerView.ll_image.setVisibility(View.GONE);
        }

        // Both images are requested on every bind, so a recycled row's old avatar and article
        // image are replaced.
        mUserBitmapUtils.display(mHodlerView.image_user,mEntity.getUserIcon());
        mBitmapUtils.display(mHodlerView.image_icon, mEntity.getArticleIcon());
        // The listener is replaced on each bind, so a click always uses the entity of the row as
        // it is now bound.
        onClickView(convertView,mEntity);
        return convertView;
    }
    
    /**
     * The entity is captured as final by the anonymous listener, so each click acts on the article
     * its row was bound to.
     */
    private  void onClickView(View convertView,final HomeCircleListEntity mEntity){
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The attention request is sent before navigation, with fixed leading arguments,
                // the article id and the logged-in user. Nothing waits for its response, so the
                // detail screen opens regardless of the outcome.
                mDesignerProtocol.addAttention(9, 3, mEntity.getId(), mActivityFragmentSupport.getLoginUser());
                Intent intent = new Intent();
                intent.setClass(mActivityFragmentSupport, DecortedCircleInfoActivity.class);
                // The article id and an intent_type of 1 travel as extras to
                // DecortedCircleInfoActivity.
                intent.putExtra("artical_id", mEntity.getId());
                intent.putExtra("intent_type", 1);
                mActivityFragmentSupport.startActivity(intent);             
            }
        });
    }
    
    
    /**
     * Caches the child views of one inflated row and lives in that row's tag.
     */
    private class HodlerView {
        TextView tv_name, tv_viewcount, tv_discuss, tv_content, tv_title,
                tv_info, tv_time;
        CircularImageView image_user;
        ImageView image_icon, image_first, image_sec, image_tird;
        LinearLayout ll_image;

    }

   
    public int selectNum = 0;

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)
            throws JSONException {
    }
}
