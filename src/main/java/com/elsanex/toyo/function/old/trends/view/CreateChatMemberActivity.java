/*
 * Lets the user pick a membership length and pay for it through JPay's toWxPay call. Tapping one
 * of four option rows shows only that row's marker button and sets month to 1, 3, 6 or 12. Tapping
 * pay posts the token and month to one of two endpoints, chosen by the "extra_event_type" intent
 * extra, and hands the returned payment fields to JPay. A finished payment refreshes the user info
 * and leaves the screen, while any server, network or payment failure only shows a toast.
 */
package com.elsanex.toyo.function.old.trends.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elsanex.toyo.R;
import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.function.professor.bean.PayBean;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;

import me.valmetor.base.business.pay.JPay;
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;
import me.valmetor.base.tools.app.TokenManager;
import me.valmetor.base.tools.json.GsonKit;

/**
 * 开通会员
 */

public class CreateChatMemberActivity extends Activity implements View.OnClickListener {
    /**
     * Row N and button N belong together: onClick maps a tap on row N to marking button N.
     */
    private RelativeLayout optionOneLayout,optionTwoLayout,optionThreeLayout,optionFourLayout;
    private Button optionOneButton,optionTwoButton,optionThreeButton,optionFourButton;
    private TextView payButton;

    private FrameLayout backLayout;
    private TextView toolbarTitle;

    /**
     * Months sent with the payment request. It starts at 1, so paying before tapping any row
     * requests the one-month option.
     */
    private int month = 1;

    /**
     * Read from the intent in onCreate. The value "cp_vip" selects the pay/CpVipPay endpoint, and
     * any other value selects pay/vipPay.
     */
    private String eventType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.activity_create_chat_member);

        // Runs after setContentView because it looks up views in the inflated layout.
        initToolbar();
        eventType = getIntent().getStringExtra("extra_event_type");

        optionOneLayout = (RelativeLayout) findViewById(R.id.rl_one);
        optionTwoLayout = (RelativeLayout) findViewById(R.id.rl_two);
        optionThreeLayout = (RelativeLayout) findViewById(R.id.rl_three);
        optionFourLayout = (RelativeLayout) findViewById(R.id.rl_four);
        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        optionThreeLayout.setOnClickListener(this);
        optionFourLayout.setOnClickListener(this);

        optionOneButton = (Button) findViewById(R.id.bt_one);
        optionTwoButton = (Button) findViewById(R.id.bt_two);
        optionThreeButton = (Button) findViewById(R.id.bt_three);
        optionFourButton = (Button) findViewById(R.id.bt_four);

        payButton = (TextView) findViewById(R.id.tv_pay);
        payButton.setOnClickListener(this);
    }

    private void initToolbar(){
        backLayout = (FrameLayout) findViewById(R.id.fl_back);
        backLayout.setOnClickListener(this);
        // The title view id comes from the base library's resources rather than this app's R.
        toolbarTitle = (TextView) findViewById(me.valmetor.base.R.id.toolbar_title);
        toolbarTitle.setText("开通会员");
    }

    /**
     * Hides all four markers and then shows the one passed in, so exactly one marker is visible
     * after each call. The argument is expected to be one of the four option buttons.
     */
    public void showSelectedOption(Button button){
        optionOneButton.setVisibility(View.INVISIBLE);
        optionTwoButton.setVisibility(View.INVISIBLE);
        optionThreeButton.setVisibility(View.INVISIBLE);
        optionFourButton.setVisibility(View.INVISIBLE);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each row tap marks its own button and records its month count. For example, the third
        // row marks button three and sets month to 6.
        switch (v.getId()){
            case R.id.fl_back:
                onBackPressed();
                break;
            case R.id.rl_one:
                showSelectedOption(optionOneButton);
                month = 1;
                break;
            case R.id.rl_two:
                showSelectedOption(optionTwoButton);
                month = 3;
                break;
            case R.id.rl_three:
                showSelectedOption(optionThreeButton);
                month = 6;
                break;
            case R.id.rl_four:
                showSelectedOption(optionFourButton);
                month = 12;
                break;
            case R.id.tv_pay:
                requestPayment();
                break;
        }
    }

    /**
     * Sends the current month and the stored token, parses the reply into PayBean, and on code
     * "200" starts the payment through JPay with the returned fields.
     */
    private void requestPayment(){
        HashMap map = new HashMap<>();
        map.put("token", TokenManager.getInstance().getToken());
        // Sent as text, so month 12 goes out as "12".
        map.put("month", month+"");
        PostRequest postrequest = (PostRequest) EasyHttp.post(eventType.equals("cp_vip")?"pay/CpVipPay":"pay/vipPay").params(EasyHttpUtils.getParamsFromMap(map));

        postrequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                PayBean bean = GsonKit.jsonToBean(data,PayBean.class);
                // The code is compared as the string "200". Any other code shows the server's
                // message and does not start a payment.
                if("200".equals(bean.getCode())){
                    PayBean.RetBean retBean = bean.getData();
                    JPay instance = JPay.getIntance(CreateChatMemberActivity.this);

                    // Passes the server-signed fields straight through. The listener's callbacks
                    // decide what the screen does after the payment attempt.
                    instance.toWxPay(retBean.getAppid(), retBean.getPartnerid(), retBean.getPrepayid(), retBean.getNoncestr(), retBean.getTimestamp(), retBean.getSign(), new JPay.JPayListener() {
                        @Override
                        public void onPaySuccess() {
                            ToastUtils.show( "支付完成！已开通会员！");
                            // Refreshes the user info so the new membership shows elsewhere, then
                            // leaves this screen.
                            UserManager.Companion.getInstance().refreshUserInfo(false);

                            onBackPressed();
                        }

                        @Override
                        public void onPayCancel() {
                            ToastUtils.show( "支付取消");
                        }

                        @Override
                        public void onPayError(int error_code, String message) {
                            ToastUtils.show(  "支付失败！" + message);
                        }
                    });
                }else{
                    ToastUtils.show(bean.getMsg());
                }
            }
            @Override
            public void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
