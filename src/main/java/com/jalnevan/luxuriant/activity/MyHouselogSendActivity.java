/*
 * Lets the user write a renovation log entry with a name and a rich-text body, then publish it.
 * Toolbar buttons apply bold or a colour to the editor, or open an image picker. A picked image is
 * uploaded with xUtils HttpUtils, and the URL from the reply is inserted into the editor. The
 * publish button in the navigation bar checks the name and HTML body, then calls
 * MyHouseProtocol.addHouseFlowLog with the id and user type from the intent. Its reply reaches
 * OnMessageResponse, which shows the message and closes the screen.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.ToastUtils;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.protocol.MyHouseProtocol;
import com.jalnevan.luxuriant.views.RichEditorView;
import com.jalnevan.luxuriant.views.popwindow.ColorPickerDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

//装修日志提交
public class MyHouselogSendActivity extends ActivityFragmentSupport {

    @ViewInject(R.id.richEditor)
    private RichEditorView editor;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    //身份
    private int whatUser;
    private String intentId;
    /**
     * Request code for the image picker; onActivityResult handles results only for this code.
     */
    private static final int REQUEST_IMAGE = 2;

    private MyHouseProtocol mProtocol;
    /**
     * Paths from the latest picker result; they are passed back as default_list so the picker
     * opens with them already selected.
     */
    private ArrayList<String> mSelectPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_myhouselogsend);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        // The editor takes a third of mScreenHeight; for example, 1920 px gives an editor 640 px
        // high.
        editor.setEditorHeight(mScreenHeight / 3);
        editor.setPlaceholder("有什么就说吧。。。");
        editor.setBackgroundDrawable(getResources().getDrawable(R.drawable.yjfk_input_bg));
        // Runs after injection because viewHeader and the publish handler use the injected views.
        initWidget();
        initData();

    }

    @Override
    public void initWidget() {
        mProtocol = new MyHouseProtocol(this);
        mProtocol.addResponseListener(this);
        intentId = getIntent().getStringExtra("intent_id");
        // whatUser defaults to 1 when the caller passes no intent_type.
        whatUser = getIntent().getIntExtra("intent_type", 1);
        viewHeader();
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void viewHeader() {
        mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));
        initWithBar();

        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.my_houseinfo_logaddtitle));
        mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
        mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));

        // The right bar is set up before mRightTextView is styled and given its click handler.
        initWithRightBar();

        mRightTextView.setBackground(getResources().getDrawable(R.drawable.btn_bluecircleframe));
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setTextColor(getResources().getColor(R.color.white));
        // setPadding takes pixels: 26 on the left and right, 12 on the top and bottom.
        mRightTextView.setPadding(26, 12, 26, 12);
        mRightTextView.setText("发布");
        mRightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The log is sent only after checkData passes: the trimmed name and the editor's
                // raw HTML, with the loading view shown until the reply arrives.
                if (checkData()) {
                    mProtocol.addHouseFlowLog(intentId, whatUser, et_name.getText().toString().trim(),
                            editor.getHtml());
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The name is checked before the body, and only the first failing check shows its message. The
     * HTML is not trimmed, so any non-empty markup passes.
     */
    private boolean checkData() {
        boolean check = false;
        if (ToolsKit.isEmpty(et_name.getText().toString().trim())) {
            msg("请输入日志名称");
        } else if (ToolsKit.isEmpty(editor.getHtml())) {
            msg("请输入日志内容");
        } else {
            check = true;
        }
        return check;
    }

    /**
     * 页面点击事件
     */
    @OnClick({ R.id.btn_strongtext, R.id.btn_textcolor, R.id.btn_photo, R.id.btn_selfphoto, R.id.btn_sub })
    private void viewClick(View view) {
        switch (view.getId()) {
        // 加粗
        case R.id.btn_strongtext:
            // Each editor action first moves focus to the editor so the command is applied there.
            editorFocus();
            editor.setBold();
            break;
        // 字体颜色
        case R.id.btn_textcolor:
            editorFocus();
            // The colour picker opens on black, and the colour chosen is applied to the editor
            // text.
            int color = getResources().getColor(R.color.black);
            ColorPickerDialog dialog = new ColorPickerDialog(context, color, getResources().getString(
                    R.string.btn_color_picker), new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void colorChanged(int color) {
                    editor.setTextColor(color);
                }
            });
            dialog.show();
            break;
        // 照片本地
        case R.id.btn_photo:
        // Both buttons open the same picker, which also offers the camera.
        case R.id.btn_selfphoto: // 相册
            editorFocus();
            addPic(REQUEST_IMAGE);
            break;
        // 提交
        case R.id.btn_sub:
            // This button only shows the current HTML in a toast; publishing is done by the
            // navigation bar button.
            ToastUtils.show(this, editor.getHtml());
            break;
        }
    }

    private void editorFocus() {
        editor.setFocusable(true);
        editor.setFocusableInTouchMode(true);
        editor.requestFocus();
        editor.requestFocusFromTouch();
    }

    /**
     * 插入图片到编辑器中
     */
    private void insertBitmap(String imagePath) {
        editor.insertImage(imagePath, "dachshund");
    }

    private void addPic(int REQUEST) {
        // Only one image may be picked per request.
        final int COUNT = 1;
        final int MODE = 0;
        Intent picIntent = new Intent(this, MultiImageSelectorActivity.class);
        picIntent.putExtra("show_camera", true);
        picIntent.putExtra("max_select_count", COUNT);
        picIntent.putExtra("select_count_mode", MODE);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            picIntent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(picIntent, REQUEST);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_IMAGE) {
                // A result is accepted even with RESULT_CANCELED, as long as data is present, so
                // returned selections are still uploaded.
                if ((resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    // Only the first path is uploaded; the whole list is kept for preselection.
                    if (!ToolsKit.isEmpty(mSelectPath)) {
                        //获取本地图片真实文件名  
                        File file = new File(mSelectPath.get(0));

                        //上传图片
                        uploadPhoneEditorImg(file);
                    }
                }
            }
        }
    }

    
    /**
     * 上传图片
     */
    public void uploadPhoneEditorImg(File imageFile) {
        // The loading view is shown before sending and hidden in both onSuccess and onFailure.
        mActivityFragmentView.viewLoading(View.VISIBLE);
        RequestParams params = new RequestParams();

        String url = ProtocolUrl.PCOMMON_UPLOADEDITORIMG;

        // The image is sent as a POST body part named file to PCOMMON_UPLOADEDITORIMG.
        params.addBodyParameter("file", imageFile);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Progress is only logged; it does not update the UI.
                if (isUploading) {
                    NSLog.e(this, "upload: " + current + "/" + total);
                } else {
                    NSLog.e(this, "reply: " + current + "/" + total);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Loading is hidden first, so it also clears when the reply body is empty and
                // nothing is inserted.
                mActivityFragmentView.viewLoading(View.GONE);
                NSLog.e(this, "onSuccess:" + responseInfo.result);
                //编辑器添加图片
                if (!ToolsKit.isEmpty(responseInfo.result)) {
                    // The reply is parsed as BaseEntity, and the string form of its data is
                    // inserted into the editor as the image URL. A reply without data (an error
                    // reply) shows its message instead.
                    BaseEntity mBaseEntity = ToolsJson.parseObjecta(responseInfo.result, BaseEntity.class);
                    if (null == mBaseEntity.getData()) {
                        msg(mBaseEntity.getMsg());
                        return;
                    }
                    String imageUrl = mBaseEntity.getData().toString();                           

                    //添加图片到编辑器中
                    insertBitmap(imageUrl);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mActivityFragmentView.viewLoading(View.GONE);
                NSLog.e(this, "onFailure" + msg + ";error:" + error);
                // On failure the user sees the message text from the HTTP library.
                msg(msg);
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Only the add-log reply is handled; a BaseEntity reply shows its message and closes the
        // screen after a delay.
        if (url.endsWith(ProtocolUrl.APP_PME_ADDFLOWLOG)) {
            if (jo instanceof BaseEntity) {
                BaseEntity mBaseEntity = (BaseEntity) jo;
                msg(mBaseEntity.getMsg());
                finishDelayed();
            }
        }

    }
}
