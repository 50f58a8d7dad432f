/*
 * Signs a user in with a phone number and password. On success it also logs into the chat service
 * and saves the user's details before going back. The Register and Forgot-password entries open
 * separate activities with opType 1 or 2. Those are the numbers ForgetPassWordFragment treats as
 * register and password update. initWidget sets up the host activity's bar and a password watcher.
 * viewClick validates input and calls LoginProtocol.login, and the reply arrives in
 * OnMessageResponse.
 */
package com.jalnevan.luxuriant.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.user.ForgetPasswordActivity;
import com.jalnevan.luxuriant.activity.user.RegisterActivity;
import com.jalnevan.luxuriant.fragment.FragmentSupport;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.UserLoginEntity;
import com.jalnevan.luxuriant.model.protocol.LoginProtocol;
import com.jalnevan.luxuriant.utils.BUitls;
import com.jalnevan.luxuriant.utils.EditChangedListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class LoginFragment extends FragmentSupport implements BusinessResponse {

    public static FragmentSupport newInstance(Object object) {
        FragmentSupport fragmentSupport = new LoginFragment();
        if (fragmentSupport.object == null) {
            fragmentSupport.object = object;
        }
        return fragmentSupport;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_login);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        ViewUtils.inject(this, mActivityFragmentView);
        // initWidget uses the injected fields and finds the title-bar views through getActivity().
        // The host activity's layout must therefore contain bar_left_img and bar_left_title.
        initWidget();
        return mActivityFragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initWidget() {
        mLeftImageView = (ImageView) getActivity().findViewById(R.id.bar_left_img);
        mLeftTextView = (TextView) getActivity().findViewById(R.id.bar_left_title);
        mLeftTextView.setText(getString(R.string.login_title));
        mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
        initWithContent();
    }


    @ViewInject(value = R.id.login_user)
    private EditText userNameEditText;

    @ViewInject(value = R.id.login_pass)
    private EditText passWordEditText;

    private void initWithContent() {
        // The shared watcher is given a minimum of 6; its maximum is left as the watcher's own
        // default.
        EditChangedListener passEdit = new EditChangedListener(passWordEditText);
        passEdit.setCharMinNum(6);
        passWordEditText.addTextChangedListener(passEdit);
        mLoginProtocol = new LoginProtocol(mActivity);
        mLoginProtocol.addResponseListener(this);
    }


    @OnClick({R.id.ll_login, R.id.login_pass_find, R.id.bar_right})
    public void viewClick(View view) {

        switch (view.getId()) {
            case R.id.ll_login: {
                mActivity.closeInput();
                // Field checks and a network check must both pass before the loading view is shown
                // and login is sent.
                if (checkData()) {
                    if(mActivity.validateInternet()){
                        if (checkData() && mActivity.validateInternet()) {
                            String userName = userNameEditText.getText().toString();
                            String userPass = passWordEditText.getText().toString();
                            mActivityFragmentView.viewLoading(View.VISIBLE);
                            mLoginProtocol.login(userName, userPass);
                        }
                    }
                }
            }
            break;
            case R.id.login_pass_find: {
                Intent intent = new Intent(mActivity, ForgetPasswordActivity.class);
                intent.putExtra("opTitle", getResources().getString(R.string.login_pass_find));
                // opType 2 asks for a password reset, and the register entry below uses 1.
                intent.putExtra("opType", 2);
                startActivity(intent);
            }
            break;
            case R.id.bar_right: {
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                intent.putExtra("opTitle", getResources().getString(R.string.register));
                intent.putExtra("opType", 1);
                startActivity(intent);
            }
            break;
        }

    }


    /**
     * Accepts only a non-empty phone number in mobile format and a non-empty password for which
     * BUitls.isNumLength returns false. The checks stop at the first failure.
     */
    private boolean checkData() {
        return !ToolsValidate.isEmpty(userNameEditText, "手机号")
                && !ToolsValidate.isEmpty(passWordEditText, "密码")
                && ToolsValidate.isMobileNumber(userNameEditText)
                && !(BUitls.isNumLength(passWordEditText));
    }


    private LoginProtocol mLoginProtocol;

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        if (jo != null) {
            if (url.endsWith(ProtocolUrl.APP_LOGIN_USER)) {
                // A BaseEntity reply carries only a message, such as a login failure. The loading
                // view is hidden, and the user stays on this screen.
                if (jo instanceof BaseEntity) {
                    mActivityFragmentView.viewLoading(View.GONE);
                    BaseEntity base = (BaseEntity) jo;
                    mActivity.msg(base.getMsg());
                } else {
                    UserLoginEntity userLogin = (UserLoginEntity) jo;
                    //登陆聊天账号
                    String userName = userLogin.getLogin();
                    // The chat login is asynchronous, so saving the user and going back below do
                    // not wait for it.
                    chatUserLogin(userName, Constant.CHAT_PASSWORD, userLogin);
                    //缓存用户信息
                    mActivity.getLoginUserSharedPre().edit().putString("userId",userLogin.getUserId()).putString("user_name", userLogin.getUserName()).putString("user_login", userLogin.getLogin())
                            .putString("user_image", userLogin.getIcon()).putString("user_type", userLogin.getUserType().toString())
                            .putString("user_IDS", ToolsJson.toJson(userLogin.getRoleMap())).commit();
                    mActivity.onBackPressed();
                }
            }
        }
    }


    private void chatUserLogin(String userName, String userPass, UserLoginEntity userLogin) {
        // The callbacks may arrive off the main thread, so both handlers post their work through
        // runOnUiThread.
        EMClient.getInstance().login(userName, userPass, new EMCallBack() {

            @Override
            public void onSuccess() {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // ** manually load all local groups and conversations
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mActivity.msg(message);
                    }
                });
            }

        });
    }
}
