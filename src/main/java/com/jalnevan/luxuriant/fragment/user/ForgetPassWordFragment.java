/*
 * Lets the user enter a password twice and either register an account or reset a password. The
 * opType argument chooses which: 1 registers and 2 updates the password. onCreateView reads the
 * arguments, and initData attaches watchers and a LoginProtocol that reports back through
 * OnMessageResponse. The register button validates both fields and sends the request. A register
 * reply also creates a chat account on a background thread, and a successful update logs the user
 * out. The inner watcher recolors the button and trims input past 18 characters.
 */
package com.jalnevan.luxuriant.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.fragment.FragmentSupport;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.UserLoginEntity;
import com.jalnevan.luxuriant.model.protocol.LoginProtocol;
import com.jalnevan.luxuriant.utils.LoginOut;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class ForgetPassWordFragment extends FragmentSupport {


    @ViewInject(value = R.id.register_finish)
    private TextView mBtnRegister;


    @ViewInject(value = R.id.login_user)
    private EditText mPassEditText;

    @ViewInject(value = R.id.login_pass)
    private EditText mRePassEditText;

    public static FragmentSupport newInstance(Object object) {
        FragmentSupport fragmentSupport = new ForgetPassWordFragment();
        if (fragmentSupport.object == null) {
            fragmentSupport.object = object;
        }
        return fragmentSupport;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An arguments Bundle is required here; opType defaults to 0 when absent, in which case
        // the finish button sends nothing.
        Bundle b = getArguments();
        registerType = b.getInt("opType");
        phone = b.getString("phone");
        mActivityFragmentView.viewMain(R.layout.fragment_pass);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        ViewUtils.inject(this, mActivityFragmentView);
        initWithWidget();
        // initData reads the injected fields, so it must run after ViewUtils.inject.
        initData();
        return mActivityFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done in onViewCreated so the field is attached before it takes focus.
        mPassEditText.requestFocus();
        mPassEditText.setFocusable(true);
        mPassEditText.setFocusableInTouchMode(true);
        mPassEditText.setSelected(true);
        mPassEditText.setPressed(true);
    }

    private void initWithWidget() {

    }

    private void initData() {
        mPassEditText.addTextChangedListener(new EditChangedListener(mPassEditText));
        mRePassEditText.addTextChangedListener(new EditChangedListener(mRePassEditText));
        mLoginProtocol = new LoginProtocol(getActivity());
        mLoginProtocol.addResponseListener(this);
    }

    //密码限定位数
    public boolean isEditLength() {
        // Returns true only when neither field is flagged by isNumLength, meaning each is empty or
        // 6 to 18 characters long.
        return !isNumLength(mPassEditText) && !isNumLength(mRePassEditText);
    }


    /**
     * Returns true when the text is a length error, and shows the error on the field. Empty text
     * and 6 to 18 characters return false; "abc" (3) or 19 characters return true.
     */
    public boolean isNumLength(TextView textView) {
        String str = textView.getText().toString().trim();
        boolean result = true;
        if (ToolsKit.isEmpty(str) || (str.length() >= 6 && str.length() <= 18)) {
            result = false;
        } else {
            textView.setError(Html.fromHtml("<font color='red'>" + "输入密码长度6至18之间" + "</font>"));
            textView.setFocusable(true);
            textView.requestFocus();
        }
        return result;
    }


    /**
     * The checks are joined with &&, so each later ToolsValidate call runs only if every earlier
     * one gave the accepted result.
     */
    private boolean checkData() {
        return !ToolsValidate.isEmpty(mPassEditText, "密码")
                && !ToolsValidate.isEmpty(mRePassEditText, "重复密码")
                && !ToolsValidate.isEquals(mPassEditText, mRePassEditText, "两次输入密码");

    }


    @OnClick({R.id.register_cancle, R.id.register_finish})
    public void viewClick(View view) {

        switch (view.getId()) {
            case R.id.register_cancle: {
                getActivity().finish();
            }
            break;
            case R.id.register_finish: {
                mActivity.closeInput();
                // The content checks run first and the length check second. Both must pass before
                // any request is sent.
                if (checkData()) {
                    if (isEditLength()) {
                        if (registerType == 1) {
                            String pass = mPassEditText.getText().toString().trim();
                            NSLog.e(this, String.valueOf(object));
                            // Registration uses the value given to newInstance as the account,
                            // while a password update uses the phone read from the arguments.
                            mLoginProtocol.register((String) object, pass);
                        } else if (registerType == 2) {
                            String pass = mPassEditText.getText().toString().trim();
                            mLoginProtocol.updatePwd(phone, pass);
                        }
                    }
                }
            }
            break;
        }
    }


    private LoginProtocol mLoginProtocol;

    private int registerType;

    private String phone;

    /**
     * The loading view is hidden only when a reply body exists; a null jo leaves the screen
     * unchanged.
     */
    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        if (jo != null) {
            mActivityFragmentView.viewLoading(View.GONE);
            if (url.endsWith(ProtocolUrl.APP_USER_REGISTER)) {
                // A BaseEntity on the register URL carries a message only, so it is shown and no
                // chat account is made.
                if (jo instanceof BaseEntity) {
                    mActivity.msg(((BaseEntity) jo).getMsg());
                    return;
                }
                UserLoginEntity entity = (UserLoginEntity) jo;
                String user = entity.getLogin();
                String passWord = mPassEditText.getText().toString().trim();
                // 注册到环信聊天
                registerChatUser(user, Constant.CHAT_PASSWORD);
                mActivity.finishDelayed();
            }

            if (url.endsWith(ProtocolUrl.APP_USER_UPDATAPWD)) {
                // A String reply is only logged, and the screen stays open; any other reply closes
                // it after a delay.
                if (jo instanceof String) {
                    NSLog.e(this, "code;" + jo);
                } else {
                    if (jo instanceof BaseEntity) {
                        BaseEntity mBaseEntity = (BaseEntity) jo;
                        mActivity.msg(mBaseEntity.getMsg());
                        // Only success == 1 logs the user out, so the new password must then be
                        // used to sign in.
                        if (mBaseEntity.getSuccess() == 1) {
                            LoginOut.logout(mActivity);
                        }
                    }
                    mActivity.finishDelayed();
                }
            }
        }
    }

    /**
     * createAccount runs on a new thread because the SDK call is made synchronously here. The
     * error message goes back through runOnUiThread, since msg shows UI.
     */
    private void registerChatUser(final String userName, final String userPass) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // call method in SDK
                    EMClient.getInstance().createAccount(userName, userPass);
                } catch (final HyphenateException e) {
                    // A chat account that cannot be made is reported, as a failed chat login is.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            mActivity.msg(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Watches one password field. It recolors the shared finish button from both fields and
     * removes input once the text passes charMaxNum.
     */
    class EditChangedListener implements android.text.TextWatcher {

        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private int charMaxNum = 18;// 最大字符限制
        /**
         * charMinNum only appears in the error message; no check uses it.
         */
        private int charMinNum = 0;// 最小字符限制
        EditText mEditText;

        // 赋值最大长度
        public void setCharMaxNum(int charMaxNum) {
            this.charMaxNum = charMaxNum;
        }

        // 最小长度
        public void setCharMinNum(int charMinNum) {
            this.charMinNum = charMinNum;
        }

        public EditChangedListener(EditText et) {
            mEditText = et;
        }

        // 输入之前
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        // 输入
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read whichever one changed, so the button is highlighted only while
            // neither is empty.
            String pass = mPassEditText.getText().toString().trim();
            String rePass = mRePassEditText.getText().toString().trim();
            if (ToolsKit.isEmpty(rePass) || ToolsKit.isEmpty(pass)) {
                mBtnRegister.setTextColor(mActivity.getResources().getColor(R.color.text_color_c));
            } else {
                mBtnRegister.setTextColor(mActivity.getResources().getColor(R.color.header));
            }
        }

        // 输入之后
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // 超过最大字符限制时删除刚输入的字符
            if (temp.length() > charMaxNum) {
                mEditText.setError(Html.fromHtml("<font color='red'>" + "输入密码长度" + charMinNum + "至" + charMaxNum
                        + "之间" + "</font>"));
                mEditText.setFocusable(true);
                mEditText.requestFocus();
                // Deletes from one before the selection start to the selection end. With the
                // cursor after a 19th character (start = end = 19), delete(18, 19) removes that
                // character.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // Setting the text again fires the watcher once more, and the saved start is then
                // restored as the cursor.
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }

        }

    }

}
