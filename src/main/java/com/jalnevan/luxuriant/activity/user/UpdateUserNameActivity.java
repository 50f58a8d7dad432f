/*
 * Lets the user change the nickname. Finish checks that the field is not empty, sends the trimmed
 * name with the stored login user through LoginProtocol, and shows the loading view. When the
 * reply is a BaseEntity with success 1, the chat client's nickname and the stored user_name are
 * set to the same trimmed text, and the screen then closes whether or not it succeeded. A text
 * watcher colours the finish item while the field is non-empty.
 */
package com.jalnevan.luxuriant.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.protocol.LoginProtocol;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class UpdateUserNameActivity extends ActivityFragmentSupport implements BusinessResponse,
        TextWatcher {

    @ViewInject(R.id.et_name)
    private EditText mEtName;

    @ViewInject(R.id.update_finish)
    private TextView mTvFinish;

    private LoginProtocol mLoginProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_updateusername);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        // The layout's own cancel and finish items stand in for the navigation bar, which is
        // hidden here.
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        initWidget();
        initData();
    }

    @Override
    public void initWidget() {
        mLoginProtocol=new LoginProtocol(this);
        mLoginProtocol.addResponseListener(this);

        mEtName.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({
            R.id.update_cancle, R.id.update_finish
    })
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.update_cancle:
                onBackPressed();
                break;

            case R.id.update_finish:
                if (checkData()) {
                	// The name is trimmed here and again when the reply arrives, so server, chat
                	// client and preferences get the same text as long as the field is not edited
                	// while the request runs.
                	mLoginProtocol.updateUsername(getLoginUser(), mEtName.getText().toString().trim());
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Only emptiness is checked; no length or character rule is applied here.
     */
    private boolean checkData() {
        boolean result = true;
        if (ToolsValidate.isEmpty(mEtName, "昵称"))
            result = false;
        return result;
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Hidden for any reply, including ones for other URLs and null payloads.
        mActivityFragmentView.viewLoading(View.GONE);
        if (url.endsWith(ProtocolUrl.APP_UPDATE_USERNAME)) {
        	 // Replies that are not a BaseEntity, null included, leave the screen open with
        	 // nothing shown.
        	 if(jo instanceof BaseEntity){
                 BaseEntity obj= (BaseEntity)jo;
                 msg(obj.getMsg());
                 if(obj.getSuccess()==1){
        		EMClient.getInstance().updateCurrentUserNick(mEtName.getText().toString().trim());
                 getLoginUserSharedPre().edit()
                 .putString("user_name", mEtName.getText().toString().trim()).commit();
                 }
                 finishDelayed();
        	 }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * Recomputed on every edit; the colour is only a cue, since checkData still guards the click.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String userName = mEtName.getText().toString().trim();
        if (!ToolsKit.isEmpty(userName)) {
            mTvFinish.setTextColor(getResources().getColor(R.color.header));
        } else {
            mTvFinish.setTextColor(getResources().getColor(R.color.text_color_c));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
