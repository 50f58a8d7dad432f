/*
 * Shows a confirmation dialog for one step of an order and sends the matching order request.
 * initWidget reads the serialized order entity, the order id and three integer extras.
 * whichViewVisible uses those extras to fill the title, amount and message views, and the confirm
 * button runs viewRequest, which picks a MyOrderProtocol call from the same page and request type.
 * Replies arrive in OnMessageResponse, which either shows the server message and closes the
 * screen, or, for a pay request, opens the payment-option screen with the returned pay info. The
 * navigation bar is hidden, so only the dialog views are shown.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.pay.OptionPayActivity;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.DecortedListEntity;
import com.jalnevan.luxuriant.model.entity.OrderPayInfoEntity;
import com.jalnevan.luxuriant.model.protocol.MyOrderProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

/**
 * 提交数据（是否确认验房 / 确认设计 / 确认施工 / 确认质检  / 支付阶段费用  / 取消订单 / 退款尾款）
 */
public class MyHousePayActivity extends ActivityFragmentSupport {

    //title ：whatType 是申请类型（1确认/2取消/3支付）whichType 是流程类型（1验房/2设计/3施工/4质检）
    @ViewInject(R.id.dialog_generic_htv_title)
    private HandyTextView mTitle;
    //money
    @ViewInject(R.id.dialog_generic_htv_money)
    private HandyTextView mMoney;
    //message
    @ViewInject(R.id.dialog_generic_htv_message)
    private HandyTextView mMessage;
    @ViewInject(R.id.image_shuoming)
    private ImageView image_shuoming;
    //退款说明
    @ViewInject(R.id.et_refund)
    private EditText et_refund; 
    /**
     * Raw amount string from the order entity, shown only by the pay dialog after the currency
     * prefix.
     */
    private String money;
    private int whatType;
    private int whichType;
    //which页面
    private int whichPage;
    /**
     * Created in initWidget with this activity registered as listener, so its replies reach
     * OnMessageResponse.
     */
    private MyOrderProtocol mOrderProtocol;
    private String orderId;
    
    private DecortedListEntity mIntentData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_myhousepay);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        // The wrapper view is configured before it becomes the content view, so its main, empty
        // and loading parts are in place when shown.
        setContentView(mActivityFragmentView);
        // Injection has to follow setContentView and precede initWidget, since whichViewVisible
        // writes to the injected views and they would still be null before this call.
        ViewUtils.inject(this);

        initWidget();
        initData();

    }

    @Override
    public void initWidget() {
        // The caller must supply intent_data, because money is read from it on the next lines;
        // without the extra, getMoney is called on null and throws.
        mIntentData = (DecortedListEntity) getIntent().getSerializableExtra("intent_data");
        orderId = getIntent().getStringExtra("intent_id");
        money = mIntentData.getMoney();
        // whichType (stage: 1 house check, 2 design, 3 construction, 4 quality check) comes from
        // the "WHATNUMBER" extra, and whatType (request kind) from "intent_type", defaulting to 1
        // (confirm). whichPage defaults to 0, which matches no case in whichViewVisible or
        // viewRequest, so the layout text stays and the confirm button sends nothing.
        whichType = getIntent().getIntExtra("WHATNUMBER", 0);
        whatType = getIntent().getIntExtra("intent_type", 1);
        whichPage = getIntent().getIntExtra("WHICHPAGE", 0);
        mOrderProtocol = new MyOrderProtocol(this);
        mOrderProtocol.addResponseListener(this);

        // Runs last, because it depends on every extra read above.
        whichViewVisible();
    }

    /**
     * 文字说明
     */
    private void whichViewVisible() {
        switch (whichPage) {
        case 101:
            // Both start null; on an unknown whichType the inner default calls onBackPressed and
            // the outer code still sets these values as the texts.
            String title = null, message = null;
            switch (whatType) {
            //1确认
            case 1:
                // For confirm, cancel and settle, mMoney carries the explanation in text_color_a
                // and mMessage is hidden; only the pay case puts an amount in mMoney.
                mMessage.setVisibility(View.GONE);
                mMoney.setTextColor(getResources().getColor(R.color.text_color_a));
                // Example: whatType 1 with whichType 3 gives the construction-confirm title, and
                // the text saying the payment goes to the project manager appears in mMoney.
                switch (whichType) {
                //1验房
                case 1:
                    title = "确认验房";
                    message = "确认验房后云栖家装将把款项支付给设计师，也就意味着您的本次验房服务到此结束。";
                    break;
                //2设计
                case 2:
                    title = "确认设计";
                    message = "确认设计后云栖家装将把款项支付给设计师。";
                    break;
                //3施工
                case 3:
                    title = "确认施工";
                    message = "确认施工后云栖家装将把款项支付给项目经理。";
                    break;
                //4质检
                case 4:
                    title = "确认质检";
                    message = "确认质检后云栖家装将把款项支付给质检员。";
                    break;
                //不确定 返回
                default:
                    onBackPressed();
                }
                mTitle.setText(title);
                mMoney.setText(message);
                break;
            //2取消
            case 2:
                // The cancel title is the same for every stage; only the question text changes
                // with whichType.
                title = "取消订单";
                mMessage.setVisibility(View.GONE);
                mMoney.setTextColor(getResources().getColor(R.color.text_color_a));
                switch (whichType) {
                //1验房
                case 1:
                    message = "您确认取消该验房订单吗？";
                    break;
                //2设计
                case 2:
                    message = "您确认取消该设计订单吗？";
                    break;
                //3施工
                case 3:
                    message = "您确认取消该施工订单吗？";
                    break;
                //4质检
                case 4:
                    message = "您确认取消该质检订单吗？";
                    break;
                //不确定 返回
                default:
                    onBackPressed();
                }
                mTitle.setText(title);
                mMoney.setText(message);
                break;
            //3支付
            case 3:
                title = "立即支付";
                // mMessage stays visible here to say where the prepaid money goes; stages 1 and 2
                // share the same text.
                switch (whichType) {
                //1验房
                case 1:
                    message = "(款项将预存到云栖家装，完工后将转给设计师)";
                    break;
                //2设计
                case 2:
                    message = "(款项将预存到云栖家装，完工后将转给设计师)";
                    break;
                //3施工
                case 3:
                    message = "(款项将预存到云栖家装，完工后将转给项目经理)";
                    break;
                //4质检
                case 4:
                    message = "(款项将预存到云栖家装，完工后将转给质检员)";
                    break;
                //不确定 返回
                default:
                    onBackPressed();
                }
                mTitle.setText(title);
                // The amount is the R.string.money prefix followed by the unformatted money
                // string, so "500" is shown as that prefix plus 500.
                mMoney.setText(getResources().getString(R.string.money) + money);
                mMessage.setText(message);
                break;
            case 4: //4退
                // Only the refund dialog shows et_refund; viewRequest requires it to be non-blank
                // before sending.
                et_refund.setVisibility(View.VISIBLE);
                mTitle.setText("退还尾款");
                mMoney.setVisibility(View.GONE);
                mMessage.setVisibility(View.GONE);
                break;
            // Settling the balance has no stage 1 entry, so whichType 1 reaches default and closes
            // the dialog.
            case 5:
                title = "结算尾款";
                mMessage.setVisibility(View.GONE);
                mMoney.setTextColor(getResources().getColor(R.color.text_color_a));
                switch (whichType) {
                //2设计
                case 2:
                    message = "确定后云栖家装将把余款支付给设计师，同时意味着该订单就此完成。";
                    break;
                //3施工
                case 3:
                    message = "确定后云栖家装将把余款支付给项目经理，同时意味着该订单就此完成。";
                    break;
                //4质检
                case 4:
                    message = "确定后云栖家装将把余款支付给质检员，同时意味着该订单就此完成。";
                    break;
                //不确定 返回
                default:
                    onBackPressed();
                }
                mTitle.setText(title);
                mMoney.setText(message);
            }
            break;

        //支付阶段费用
        case 102:
            // mMoney is not set here, so it keeps the text from the layout.
            mTitle.setText("支付阶段费用");
            mMessage.setText("(款项将支付给项目经理)");
            break;

        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({ R.id.image_shuoming, R.id.dialog_generic_btn_button_one, R.id.dialog_generic_btn_button_two })
    public void viewClick(View v) {
        // The help icon opens the web page screen, the first button closes the dialog, and the
        // second sends the request.
        switch (v.getId()) {
        //提示说明
        case R.id.image_shuoming:
            Intent intent = new Intent();
            intent.setClass(this, CommonTecentWebActivity.class);
            // The web screen receives type 1006 and the page title as extras.
            intent.putExtra("intent_type", 1006);
            intent.putExtra("user_protocol_title", "提示说明");

            startActivity(intent);
            break;
        //取消
        case R.id.dialog_generic_btn_button_one:
            onBackPressed();
            break;
        //确定
        case R.id.dialog_generic_btn_button_two:
            viewRequest();
            break;
        }
    }

    /**
     * 网络请求
     */
    private void viewRequest() {
        // Uses the same whichPage and whatType as whichViewVisible, so the request sent always
        // matches the dialog shown; the loading view is shown only after a call has been issued.
        switch (whichPage) {
        case 101:
            switch (whatType) {
            case 1:
                mOrderProtocol.orderSure(orderId);
                mActivityFragmentView.viewLoading(View.VISIBLE);
                break;
            case 2:
                mOrderProtocol.orderCancel(orderId);
                mActivityFragmentView.viewLoading(View.VISIBLE);
                break;
            case 3:
                mOrderProtocol.orderPay(orderId);
                mActivityFragmentView.viewLoading(View.VISIBLE);
                break;
            case 4: //4退还尾款
                // The note is trimmed before the check, so a note made only of spaces counts as
                // empty and nothing is sent.
                if (!ToolsKit.isEmpty(et_refund.getText().toString().trim())) {
                    mOrderProtocol.orderRefund(orderId,et_refund.getText().toString().trim());
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                } else {
                    msg("请填写退款说明");
                }
                break;
            case 5: //5确认费用
                mOrderProtocol.orderEndSure(orderId);
                mActivityFragmentView.viewLoading(View.VISIBLE);
                break;
            }
            break;
        // Page 102 sends no request; confirming only shows a toast.
        case 102:
            msg("支付阶段费用");
            break;
        }
    }

    /**
     * 请求的处理
     */
    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Cancel, confirm, confirm-end and refund replies are handled the same way: show the
        // server message, then close after a delay.
        if ((url.endsWith(ProtocolUrl.APP_PME_CANCLEORDER) || url.endsWith(ProtocolUrl.APP_PME_SUREORDER)
                || url.endsWith(ProtocolUrl.APP_PME_SUREENDORDER) || url.endsWith(ProtocolUrl.APP_PME_RUNDENDORDER))
                && jo instanceof BaseEntity) {
            BaseEntity mBaseEntity = (BaseEntity) jo;
            msg(mBaseEntity.getMsg());
            finishDelayed();
        } else if (url.endsWith(ProtocolUrl.APP_PME_PAYORDER)) {
            if (jo instanceof BaseEntity) {
                BaseEntity mBaseEntity = (BaseEntity) jo;
                msg(mBaseEntity.getMsg());
            } else {
                // Any reply that is not a BaseEntity is treated as OrderPayInfoEntity.
                OrderPayInfoEntity payInfo = (OrderPayInfoEntity) jo;
                // With an empty pay number, nothing happens and the dialog stays open; otherwise
                // the whole entity is passed as ORDER_PAY and this screen closes.
                if (!ToolsKit.isEmpty(payInfo.getPayNo())) {
                    Intent intent = new Intent();
                    intent.setClass(this, OptionPayActivity.class);
                    intent.putExtra("ORDER_PAY", payInfo);
                    startActivity(intent);
                    finishDelayed();
                }
            }
        }
    }

}
