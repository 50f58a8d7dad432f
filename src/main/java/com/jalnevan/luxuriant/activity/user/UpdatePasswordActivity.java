/*
 * Lets a logged-in user change the password in two network steps. Tapping finish validates the
 * three fields, then logs in again with the stored phone and the current password; only when that
 * login returns a user entity is the new password sent. Both replies arrive in OnMessageResponse
 * and are told apart by URL suffix. A successful change clears the stored login keys and logs out
 * of the chat client before the screen closes, and the activity watches all three fields to colour
 * the finish item.
 */
package com.jalnevan.luxuriant.activity.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.UserLoginEntity;
import com.jalnevan.luxuriant.model.protocol.LoginProtocol;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

/**
 * Registers itself as the response listener of LoginProtocol and as the text watcher of all three
 * fields, so one method handles edits in any of them.
 */
public class UpdatePasswordActivity extends ActivityFragmentSupport implements BusinessResponse,
        TextWatcher {

    @ViewInject(R.id.et_loginpwd)
    private EditText mEtLoginPwd;
    @ViewInject(R.id.et_pwd)
    private EditText mEtPwd;
    @ViewInject(R.id.et_pwdagain)
    private EditText mEtPwdAgain;
    @ViewInject(R.id.update_finish)
    private TextView mTvFinish;

    private LoginProtocol mLoginProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_updatepwd);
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

        mEtLoginPwd.addTextChangedListener(this);
        mEtPwd.addTextChangedListener(this);
        mEtPwdAgain.addTextChangedListener(this);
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
                if(checkData()){
                    // Step one re-checks the current password by logging in with the stored phone;
                    // the loading view stays up until a reply with a non-null payload arrives.
                    mLoginProtocol.login(getLoginUserPhone(), mEtLoginPwd.getText().toString().trim());
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                }
                break;
        }
    }
    /**
     * True only when none of the three fields holds non-empty text outside 6 to 18 characters;
     * empty fields pass, and each failing field also gets its error shown.
     */
    public boolean isEditLength() {
        return (!isNumLength(mEtLoginPwd)) && (!isNumLength(mEtPwd)) && (!isNumLength(mEtPwdAgain));
    }
    /**
     * Returns true, and puts an error on the field and focuses it, when the trimmed text is
     * non-empty and shorter than 6 or longer than 18; for example 5 characters gives true while 6
     * or 18 give false. An empty field returns false, so callers check emptiness separately.
     */
    public boolean isNumLength(TextView textView) {
        boolean result = true;
        String input = textView.getText().toString().trim();
        if (!ToolsKit.isEmpty(input) && ((input.length() < 6) || (input.length() > 18))) {
            textView.setError(Html.fromHtml("<font color='red'>输入密码长度6至18之间</font>"));
            textView.setFocusable(true);
            textView.requestFocus();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Checks the fields in screen order and stops at the first failure, so only one error appears
     * at a time: current, new and repeated password must each be non-empty and 6 to 18 long, and
     * the last test fails the check when ToolsValidate.isEquals returns true for the new and
     * repeated fields.
     */
    private boolean checkData() {
        boolean result = true;
        if (ToolsValidate.isEmpty(mEtLoginPwd, "当前密码"))
            result = false;
        else if (isNumLength(mEtLoginPwd))
            result = false;
        else if (ToolsValidate.isEmpty(mEtPwd, "新密码"))
            result = false;
        else if (isNumLength(mEtPwd))
            result = false;
        else if (ToolsValidate.isEmpty(mEtPwdAgain, "重复密码"))
            result = false;
        else if (isNumLength(mEtPwdAgain))
            result = false;
        else if (ToolsValidate.isEquals(mEtPwd, mEtPwdAgain, "两次输入密码"))
            result = false;
        return result;
    }

    @Override
    public void OnMessageResponse(String url, Object jo,AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // A null payload is ignored altogether, which leaves the loading view visible.
        if (jo != null) {
            mActivityFragmentView.viewLoading(View.GONE);
            if (url.endsWith(ProtocolUrl.APP_USER_UPDATAPWD)) {
                // A String payload is only logged, and the screen stays open.
                if(jo instanceof String){
                    NSLog.e(UpdatePasswordActivity.this, "code;"+jo);
                }else{
                    //更新密码后退出账号
                    BaseEntity mBaseEntity= (BaseEntity)jo;
                    msg(mBaseEntity.getMsg());
                    if(mBaseEntity.getSuccess()==1){
                        // The login keys are removed and six of them are then written back as
                        // null, all in one commit, before the chat client is logged out.
                        SharedPreferences.Editor editor = getLoginUserSharedPre().edit();
                        editor.remove("user_name").remove("userId")
                                .remove("user_image").remove("user_login").
                                remove("user_type").remove("user_IDS").remove("user_pwd");
                        editor.putString("userId", null);
                        editor.putString("user_type", null);
                        editor.putString("user_IDS", null);
                        editor.putString("user_name", null);
                        editor.putString("user_login", null);
                        editor.putString("user_image", null);
                        editor.commit();
                      EMClient.getInstance().logout(true);
                    }
                    // The screen closes after the server message is shown, whether or not the
                    // change succeeded.
                    finishDelayed();
                }
            }
            if (url.endsWith(ProtocolUrl.APP_LOGIN_USER)) {
                // A BaseEntity reply to the login stops the flow: its message is shown and no
                // password change is sent.
                if(jo instanceof BaseEntity){
                    BaseEntity obj= (BaseEntity)jo;
                    msg(obj.getMsg());
                }else{
                    UserLoginEntity mUserLoginEntity = (UserLoginEntity) jo;
                    if (mUserLoginEntity != null) {
                        // Step two, reached only when login returned a user entity; the new
                        // password is sent trimmed, as it was checked and as register sends it.
                        mLoginProtocol.updatePwd(getLoginUserPhone(),
                                mEtPwd.getText().toString().trim());
                    }
                }

            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Recomputed on every edit of any of the three fields; the finish item takes the header colour
     * only when all three trimmed values are non-empty. The colour is only a cue, since checkData
     * still guards the click.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String curPwd = mEtLoginPwd.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        String again = mEtPwdAgain.getText().toString().trim();
        if (!ToolsKit.isEmpty(curPwd) && !ToolsKit.isEmpty(pwd) && !ToolsKit.isEmpty(again)) {
            mTvFinish.setTextColor(getResources().getColor(R.color.header));
        } else {
            mTvFinish.setTextColor(getResources().getColor(R.color.text_color_c));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
