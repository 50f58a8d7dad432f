/*
 * Runs a phone verification flow: the user enters a phone number, requests a code, then submits
 * it, and a successful check adds ForgetPassWordFragment over the form. Clicks go through
 * viewClick to LoginProtocol, whose replies arrive later in OnMessageResponse because initData
 * registers this activity as its listener. The tag on the send-code button is the shared state: it
 * blocks repeat sends while a request or countdown is running, and after a failed send it turns
 * both buttons into back actions. NumberTimeUtils drives the countdown label through runHandler
 * and stopHandler and is stopped on success and in finish.
 */
package com.jalnevan.luxuriant.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.CommonTecentWebActivity;
import com.jalnevan.luxuriant.fragment.user.ForgetPassWordFragment;
import com.jalnevan.luxuriant.model.ascyn.BusinessResponse;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.protocol.LoginProtocol;
import com.jalnevan.luxuriant.utils.NumberTimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class ForgetPasswordActivity extends ActivityFragmentSupport implements BusinessResponse,
        NumberTimeUtils.OnTimeCallBack {

    @ViewInject(R.id.register_user)
    private EditText userNameEditText;
    @ViewInject(R.id.register_code)
    private EditText codeEditText;
    @ViewInject(R.id.register)
    private TextView registerBtn;
    @ViewInject(R.id.view_code)
    private RelativeLayout viewCode;
    @ViewInject(R.id.btn_code)
    private TextView mButton;

    private LoginProtocol mLoginProtocol;
    private int registerType;

    private NumberTimeUtils mNumberTimeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_forgetpwd);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        // The navigation bar is hidden, so the injected layout supplies the whole screen.
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        setContentView(mActivityFragmentView);
        // Injection must follow setContentView and precede initWidget, which dereferences the
        // injected fields at once.
        ViewUtils.inject(this);
        initWidget();
        initData();
    }

    @Override
    public void initWidget() {
        initWithBar();
        mLeftTextView.setVisibility(View.VISIBLE);
        // The title comes from the caller's "opTitle" extra.
        mLeftTextView.setText(getIntent().getStringExtra("opTitle"));

        // Defaults to 0 when the extra is absent. verifyCode sends a verification request only
        // for types 1 and 2.
        registerType = getIntent().getIntExtra("opType", 0);

        registerBtn.setText(getResources().getString(R.string.next));

        // 100: ready to send, 101: request pending, 102: send failed
        mButton.setTag(100);
    }

    @Override
    public void initData() {
        super.initData();
        // The protocol must exist before the first click, since both buttons call it; registering
        // this activity routes every reply to OnMessageResponse.
        mLoginProtocol = new LoginProtocol(this);
        mLoginProtocol.addResponseListener(this);
    }

    @OnClick({R.id.btn_code, R.id.register, R.id.register_protocol_click})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code: {
                // get code
                closeInput();
                // This view is the injected mButton, so this tag is the same one the response
                // handler and stopHandler update.
                Integer tag = (Integer) view.getTag();
                // 101 is set below when the request goes out and stays until the reply sets 100 or
                // 102, or, after a successful send, until stopHandler ends the countdown, so taps
                // in that span do nothing.
                if (tag == null || tag == 101) {
                    return;
                }
                // After a failed send the button only goes back.
                if (tag == 102) {
                    onBackPressed();
                    return;
                }
                // The phone number is checked before the network, so a bad number never starts a
                // request.
                if (!checkData()) {
                    return;
                }
                if (!validateInternet()) {
                    return;
                }
                String userName = userNameEditText.getText().toString();
                // The tag is set before the request so a second tap during the wait is ignored.
                view.setTag(101);
                mLoginProtocol.registerCode(userName, registerType);
                if (tag == 100) {
                    mButton.setClickable(true);
                } else {
                    mButton.setClickable(false);
                }
                // The loading view stays until OnMessageResponse hides it for the reply.
                mActivityFragmentView.viewLoading(View.VISIBLE);
                break;
            }
            case R.id.register: {
                // The next button reads the send-code button's tag, so a failed send makes it a
                // back action as well.
                Integer tag = (Integer) mButton.getTag();
                if (tag == 102) {
                    onBackPressed();
                    return;
                }
                // Checks run in order: phone number, code, then network; the first failure stops
                // the submit.
                if (!checkData())
                    return;
                if (!checkCodeData()) {
                    return;
                }
                if (!validateInternet())
                    return;
                verifyCode();
                break;
            }

            case R.id.register_protocol_click: {
                Intent protocolintent = new Intent(ForgetPasswordActivity.this, CommonTecentWebActivity.class);
                protocolintent.putExtra("user_protocol",
                        ProtocolUrl.APP_USER_PROTOCOL);
                protocolintent.putExtra("user_protocol_title",
                        getString(R.string.register_hint_protocol_click));
                startActivity(protocolintent);
                break;
            }
        }
    }

    private void verifyCode() {
        String userName = userNameEditText.getText().toString();
        String code = codeEditText.getText().toString();
        // The loading view is shown before the type check; OnMessageResponse hides it when a reply
        // comes.
        mActivityFragmentView.viewLoading(View.VISIBLE);
        if (registerType == 1) {
            mLoginProtocol.verCode(code, userName, registerType);
        }
        if (registerType == 2) {
            mLoginProtocol.verCode(code, userName, registerType);
        }
    }

    /**
     * Called after a successful code check; adds ForgetPassWordFragment with the operation type
     * and trimmed phone number and stops any running countdown. setArguments replaces the
     * fragment's argument bundle, so this bundle is what the fragment receives.
     */
    public void passwordFragment(String userName) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        Fragment fragment = ForgetPassWordFragment.newInstance(userName);
        Bundle bundle = new Bundle();
        bundle.putInt("opType", registerType);
        bundle.putString("phone", userNameEditText.getText().toString().trim());
        fragment.setArguments(bundle);
        // add keeps the verification form underneath the fragment in common_activity_frament
        // rather than removing it.
        transaction.add(R.id.common_activity_frament, fragment);
        transaction.commit();
        if (mNumberTimeUtils != null)
            mNumberTimeUtils.stopTimer();
    }

    /**
     * && short-circuits, so the mobile-number format check runs only when the field is not empty;
     * the label argument is passed to isEmpty unchanged.
     */
    private boolean checkData() {
        return !ToolsValidate.isEmpty(userNameEditText, "\u624b\u673a\u53f7")
                && ToolsValidate.isMobileNumber(userNameEditText);
    }

    // /check data
    private boolean checkCodeData() {
        if (ToolsValidate.isEmpty(codeEditText, "\u9a8c\u8bc1\u7801")) {
            return false;
        }
        return true;
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)
            throws JSONException {
        // The loading view is hidden for every reply, whichever request it answers.
        super.OnMessageResponse(url, jo, status);
        mActivityFragmentView.viewLoading(View.GONE);
        // A null reply, from either request, resets the tag to 100 so a new code can be requested.
        if (jo == null) {
            mButton.setTag(100);
            return;
        }
        // Replies are told apart by the suffix of the request URL.
        if (url.endsWith(ProtocolUrl.APP_CODE_REGISTERCODE)) {
            // An Integer reply is the countdown length in seconds. Any earlier timer is stopped
            // before a new one starts, so two timers never drive the label; the tag stays 101
            // until stopHandler sets 100.
            if (jo instanceof Integer) {
                Integer seconds = (Integer) jo;
                if (seconds == null)
                    seconds = 0;
                NSLog.e(this, "code;" + seconds);
                if (mNumberTimeUtils != null)
                    mNumberTimeUtils.stopTimer();
                mNumberTimeUtils = new NumberTimeUtils();
                mNumberTimeUtils.setOnTimeCallBack(ForgetPasswordActivity.this);
                mNumberTimeUtils.setNumberTime(seconds);
                mNumberTimeUtils.startTimer();
            } else {
                // Any other reply to the send is read as a BaseEntity; its message is shown and
                // tag 102 turns both buttons into back actions.
                BaseEntity mBaseEntity = (BaseEntity) jo;
                msg(mBaseEntity.getMsg());
                mButton.setTag(102);
            }
        } else if (url.endsWith(ProtocolUrl.APP_CODE_CHECKUSER)) {
            BaseEntity mBaseEntity = (BaseEntity) jo;
            // Only success == 1 opens the next step; any other value shows the server message and
            // leaves the form as it is.
            if (mBaseEntity.getSuccess() == 1) {
                String userName = userNameEditText.getText().toString();
                passwordFragment(userName);
            } else {
                msg(mBaseEntity.getMsg());
            }
        }
    }

    /**
     * Called when the countdown ends; restores the send label and color and sets tag 100 so a new
     * code can be requested.
     */
    @Override
    public void stopHandler() {
        mButton.setText(getResources().getString(
                R.string.register_sender_code));
        mButton.setTextColor(getResources().getColor(
                R.color.header));
        mButton.setTag(100);
    }

    @Override
    public void runHandler(int time) {
        // For each tick the label is the prefix string, the remaining time and the suffix string
        // joined; with time 30 the number 30 sits between them.
        mButton.setTextColor(getResources().getColor(
                R.color.red));
        String timeStr = new StringBuilder(
                getResources().getString(R.string.register_surplus_code))
                .append(time)
                .append(getResources().getString(
                        R.string.register_surplus_code_end)).toString();
        mButton.setText(timeStr);
    }

    @Override
    public void finish() {
        super.finish();
        // The countdown is stopped when the activity finishes.
        if (mNumberTimeUtils != null)
            mNumberTimeUtils.stopTimer();
    }
}
