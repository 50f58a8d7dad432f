/*
 * Drives a phone-number sign-up screen that serves password reset instead when built with type 2.
 * The user requests a verification code, types it with a password entered twice, and the fragment
 * chains server calls through LoginProtocol. Every reply comes back through OnMessageResponse,
 * which picks the step by URL suffix. A code reply starts a countdown, a passed code check sends
 * register or updatePwd, and a finished registration also creates a chat account. The code
 * button's tag is state shared with the click handler: 100 allows a code request, 101 marks a
 * request or countdown in progress, and 102 makes further clicks close the screen.
 */
package com.jalnevan.luxuriant.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.CommonTecentWebActivity;
import com.jalnevan.luxuriant.fragment.FragmentSupport;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.UserLoginEntity;
import com.jalnevan.luxuriant.model.protocol.LoginProtocol;
import com.jalnevan.luxuriant.utils.NumberTimeUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

/**
 * Receives server replies as a BusinessResponse and countdown ticks as an OnTimeCallBack, and both
 * update the same code button.
 */
public class RegisterFragment extends FragmentSupport implements BusinessResponse, NumberTimeUtils.OnTimeCallBack {

    @ViewInject(R.id.register_user)
    private EditText userNameEditText;
    @ViewInject(R.id.register_code)
    private EditText codeEditText;
    @ViewInject(R.id.btn_code)
    private TextView mButton;
    @ViewInject(R.id.login_user)
    private EditText mPassEditText;
    @ViewInject(R.id.login_pass)
    private EditText mRePassEditText;

    @ViewInject(R.id.protocol_root)
    private LinearLayout protocolLinearLayout;

    @ViewInject(R.id.view_code)
    private RelativeLayout viewCode;

    /**
     * Holds the one running countdown; it is replaced on each new code reply and stopped on
     * destroy or hand-off.
     */
    private NumberTimeUtils mNumberTimeUtils;
    private LoginProtocol mLoginProtocol;
    /**
     * Read from the creation argument: 1 registers a new account and 2 resets a password; it
     * selects the server call after the code check.
     */
    private int registerType;

    public static FragmentSupport newInstance(Object object) {
        FragmentSupport fragment = new RegisterFragment();
        // The instance is brand new here, so the argument is always stored; it must be an Integer
        // because initWidget unboxes it.
        if (fragment.object == null) {
            fragment.object = object;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_register);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        ViewUtils.inject(this, mActivityFragmentView);
        initWidget();
        initData();
        return mActivityFragmentView;
    }

    private void initWidget() {

        // Unboxing throws if the fragment was created with a null or non-Integer argument.
        registerType = (Integer) object;
        mLeftImageView = (ImageView) getActivity().findViewById(R.id.bar_left_img);
        mLeftTextView = (TextView) getActivity().findViewById(R.id.bar_left_title);
        mLeftTextView.setText(getString(R.string.register_title));
        mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
        // Starts in the state that allows a code request; the register click also reads this tag,
        // so it must be set before any click.
        mButton.setTag(100);

        // Password reset has no user agreement to accept, so the protocol row is hidden.
        if (registerType == 2) {
            protocolLinearLayout.setVisibility(View.GONE);
        }

    }

    private void initData() {
        mLoginProtocol = new LoginProtocol(mActivity);
        // Registers this fragment so replies to every request sent below reach OnMessageResponse.
        mLoginProtocol.addResponseListener(this);
    }

    @OnClick({R.id.ll_register, R.id.register_protocol_click, R.id.btn_code})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                mActivity.closeInput();
                // A tag of 101 makes the click do nothing, so no second request can start while
                // one is pending or counting down.
                Integer code = (Integer) v.getTag();
                if (null != code && code != 101) {
                    if (code == 102) {
                        mActivity.onBackPressed();
                        return;
                    }
                    if (checkData()) {
                        if (mActivity.validateInternet()) {
                            String userLogin = userNameEditText.getText().toString();
                            // Set before the request so repeated taps are ignored until the reply,
                            // the countdown end or a null reply puts the tag back to 100.
                            v.setTag(101);
                            mLoginProtocol.registerCode(userLogin, registerType);
                            // Only 100 reaches this point in the shown flow, so the button
                            // normally stays clickable and the tag alone guards it.
                            if (code == 100) {
                                mButton.setClickable(true);
                            } else {
                                mButton.setClickable(false);
                            }
                            //设定为加载中..
                            mActivityFragmentView.viewLoading(View.VISIBLE);
                        }

                    }
                }
                break;
            case R.id.ll_register: // 注册点击事件
                // After a refused code request (tag 102), the register button closes the screen
                // instead of validating.
                if (((Integer) mButton.getTag()) == 102) {
                    //页面结束
                    mActivity.onBackPressed();
                    return;
                }
                // The checks short-circuit in order: phone, code, both passwords present and
                // equal, then length, so only the first failing field is marked.
                if (checkData() && checkCodeData() && checkDataPwd() && isEditLength()) {
                    if (mActivity.validateInternet()) {
                        verifyCode();
                    }
                }
                break;
            case R.id.register_protocol_click: // "用户协议"点击事件
                Intent intent = new Intent(mActivity, CommonTecentWebActivity.class);
                intent.putExtra("intent_type", 1010);
                intent.putExtra("user_protocol_title", getString(R.string.register_hint_protocol_click));
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * Registration and password reset send the same code-check request; only the type passed along
     * differs, and the reply arrives as APP_CODE_CHECKUSER.
     */
    private void verifyCode() {
        String name = userNameEditText.getText().toString();
        String code = codeEditText.getText().toString();
        mActivityFragmentView.viewLoading(View.VISIBLE);
        if (registerType == 1) {
            mLoginProtocol.verCode(code, name, registerType);
        }
        if (registerType == 2) {
            mLoginProtocol.verCode(code, name, registerType);
        }

    }

    /**
     * Hands the flow to ForgetPassWordFragment, passing the type and the trimmed phone as
     * arguments, and stops the countdown so it no longer updates this fragment's button.
     */
    public void passwordFragment(String name) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = ForgetPassWordFragment.newInstance(name);
        Bundle bundle = new Bundle();
        bundle.putInt("opType", registerType);
        bundle.putString("phone", userNameEditText.getText().toString().trim());
        fragment.setArguments(bundle);
        ft.add(R.id.common_activity_frament, fragment);
        ft.commit();

        if (mNumberTimeUtils != null) {
            mNumberTimeUtils.stopTimer();
        }
    }


    private boolean checkDataPwd() {
        // The check fails as soon as any of the three helper calls returns true.
        if (ToolsValidate.isEmpty(mPassEditText, "密码") ||
                ToolsValidate.isEmpty(mRePassEditText, "重复密码") ||
                ToolsValidate.isEquals(mPassEditText, mRePassEditText, "两次输入密码")
                ) {
            return false;
        }
        return true;
    }

    private boolean checkData() {
        if (ToolsValidate.isEmpty(userNameEditText, "手机号") ||
                !ToolsValidate.isMobileNumber(userNameEditText)
                ) {
            return false;
        }
        return true;
    }

    public boolean isEditLength() {
        // Short-circuits, so when the first password fails the second is neither checked nor
        // marked.
        if (isNumLength(mPassEditText) || isNumLength(mRePassEditText)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the length is out of range. An empty value returns false because emptiness
     * is reported earlier by checkDataPwd. For example, "12345" has length 5, gets the red error
     * and returns true.
     */
    public boolean isNumLength(TextView w) {
        String value = w.getText().toString().trim();
        boolean isFlag = false;
        if (ToolsKit.isEmpty(value)) {
            isFlag = false;
        } else {
            if (value.length() < 6 || value.length() > 18) {
                String htmlNo = "<font color='red'>输入密码长度6至18之间</font>";
                w.setError(Html.fromHtml(htmlNo));
                w.setFocusable(true);
                w.requestFocus();
                isFlag = true;
            }
        }
        return isFlag;
    }

    private boolean checkCodeData() {
        if (ToolsValidate.isEmpty(codeEditText, "验证码")) {
            return false;
        }
        return true;
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        mActivityFragmentView.viewLoading(View.GONE);
        // A null result resets the code button to 100 so the user can request a code again.
        if (null == jo) {
            mButton.setTag(100);
            return;
        }
        if (url.endsWith(ProtocolUrl.APP_CODE_REGISTERCODE)) {
            // An Integer reply is the countdown length in seconds; any other reply is read as a
            // BaseEntity whose message is shown.
            if (jo instanceof Integer) {
                Integer seconds = (Integer) jo;
                if (seconds == null) {
                    seconds = 0;
                }
                NSLog.e(this, "code;" + seconds);
                // Stops the old timer first so two countdowns never update the button at once.
                if (mNumberTimeUtils != null) {
                    mNumberTimeUtils.stopTimer();
                }
                mNumberTimeUtils = new NumberTimeUtils();
                mNumberTimeUtils.setOnTimeCallBack(this);
                mNumberTimeUtils.setNumberTime(seconds);
                mNumberTimeUtils.startTimer();
            } else {
                BaseEntity mBaseEntity = (BaseEntity) jo;
                mActivity.msg(mBaseEntity.getMsg());
                // Marks the flow as ended, so the next tap on either button calls onBackPressed.
                mButton.setTag(102);
            }
        } else if (url.endsWith(ProtocolUrl.APP_CODE_CHECKUSER)) {
            BaseEntity mBaseEntity = (BaseEntity) jo;
            // A success value of 1 means the code was accepted; the trimmed phone and password are
            // then sent to the call for the current type.
            if (mBaseEntity.getSuccess() == 1) {
                String username = userNameEditText.getText().toString().trim();
                String password = mPassEditText.getText().toString().trim();
                if (registerType == 1) {
                    mLoginProtocol.register(username, password);
                } else if (registerType == 2) {
                    mLoginProtocol.updatePwd(username, password);
                }
            } else {
                mActivity.msg(mBaseEntity.getMsg());
            }
        } else if (url.endsWith(ProtocolUrl.APP_USER_REGISTER)) {
            // A BaseEntity reply is a failure message, so the chat account is not created and the
            // screen stays open.
            if (jo instanceof BaseEntity) {
                BaseEntity mBaseEntity = (BaseEntity) jo;
                mActivity.msg(mBaseEntity.getMsg());
                return;
            }
            UserLoginEntity mUserLoginEntity = (UserLoginEntity) jo;
            String username = mUserLoginEntity.getLogin().trim();
            mPassEditText.getText().toString().trim();
            /**
             * 调用环信注册新用户
             */
            registerChatUser(username, Constant.CHAT_PASSWORD);
            // Finishing is requested right after the chat thread starts and does not wait for it
            // to complete.
            mActivity.finishDelayed();
        }

        // A separate check rather than an else branch; the suffix differs from those above, so at
        // most one branch runs.
        if (url.endsWith(ProtocolUrl.APP_USER_UPDATAPWD)) {
            // A String reply is only logged and the screen stays open; any other reply shows its
            // message when it is a BaseEntity and then finishes.
            if (jo instanceof String) {
                NSLog.e(this, "code;" + jo);
            } else {
                if (jo instanceof BaseEntity) {
                    BaseEntity mBaseEntity = (BaseEntity) jo;
                    mActivity.msg(mBaseEntity.getMsg());
                }
                mActivity.finishDelayed();
            }
        }

    }

    /**
     * 注册新用户
     */
    private void registerChatUser(final String userName, final String password) {
        //注册失败会抛出HyphenateException
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on its own thread because the call blocks until the account is created;
                    // errors are posted back to the UI thread for display.
                    EMClient.getInstance().createAccount(userName, password);//同步方法
                } catch (final HyphenateException e) {
                    // 注册失败时提示
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.msg(e.getMessage());
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void stopHandler() {
        // Runs when the countdown ends: it restores the label and colour and sets the tag back to
        // 100 so a new code can be requested.
        mButton.setText(getResources().getString(R.string.register_sender_code));
        mButton.setTextColor(getResources().getColor(R.color.header));
        mButton.setTag(100);
    }

    @Override
    public void runHandler(int time) {
        mButton.setTextColor(getResources().getColor(R.color.red));
        // Builds the label as prefix, seconds and suffix, so 45 seconds shows the prefix string
        // followed by 45 and then the suffix string.
        String count = new StringBuilder(getResources().getString(R.string.register_surplus_code)).append(time)
                .append(getResources().getString(R.string.register_surplus_code_end)).toString();
        mButton.setText(count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks reach the button after the fragment is destroyed.
        if (mNumberTimeUtils != null) {
            mNumberTimeUtils.stopTimer();
        }
    }


}
