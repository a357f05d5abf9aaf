/*
 * Screen where a logged-in user fills in one or more participant cards and submits them as a
 * sign-up for an event, paying when it is not free. Event id, title, price and a gold-pay flag
 * come from the launching Intent. The cards live in the adapter's list, with the newest at index
 * 0. Submitting serializes that list into a parameter map for the presenter's pay call. That call
 * is made directly, after a balance check for gold payment, or after the user picks WeChat Pay or
 * Alipay in a dialog. A type 3 message in updateView shows the success dialog, and a card cached
 * in shared preferences prefills the first new card.
 */
package com.elsanex.toyo.function.event.view;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.toast.ToastUtils;
import com.elsanex.careeritem.function.counseling.adapter.EventUserCardAdapter;
import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.function.event.bean.UserCard;
import com.umeng.pro.EventPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseMessage;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.tools.app.ArmsUtils;
import me.valmetor.base.tools.app.TokenManager;
import me.valmetor.base.tools.file.SPUtils;
import me.valmetor.base.tools.json.EmptyUtils;
import me.valmetor.base.tools.json.GsonKit;

import org.simple.eventbus.EventBus;

public class UserJoinActivity extends BaseSwipeBackActivity<EventPresenter> implements View.OnClickListener {

    private FrameLayout backLayout;
    private TextView toolbarTitle;
    private TextView menuRight;
    private RecyclerView rvData;
    private FloatingActionButton fab;
    private EventUserCardAdapter adapter;


    /**
     * Filled from Intent extras in initData. getStringExtra returns null for a missing key, which
     * then replaces these empty defaults.
     */
    private String eventID = "";
    private String eventTitle = "";
    /**
     * Either the literal free label or a price string that is parsed as a double for the gold
     * balance check. IS_GOLD_MONEY equal to "1" selects gold payment.
     */
    private String MONEY = "";
    private String IS_GOLD_MONEY = "";

    @Override
    protected void initData() {
        mPresenter = new EventPresenter(this);

        Intent intent = getIntent();
        eventID = intent.getStringExtra("nid");
        eventTitle = intent.getStringExtra("title");
        MONEY = intent.getStringExtra("price");
        IS_GOLD_MONEY = intent.getStringExtra("gold_pay");

    }

    @Override
    protected void initView() {
        backLayout = (FrameLayout) findViewById(com.elsanex.toyo.R.id.mm_toolbar_back_container);
        backLayout.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("活动报名");

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        menuRight = findViewById(com.elsanex.toyo.R.id.menu);
        menuRight.setOnClickListener(this);
        menuRight.setVisibility(View.VISIBLE);
        menuRight.setText("报名");

        rvData = findViewById(com.elsanex.toyo.R.id.rv_data);
        fab = findViewById(com.elsanex.toyo.R.id.fab);
        fab.setOnClickListener(this);
        ArmsUtils.configRecycleView(rvData,new LinearLayoutManager(this));
        adapter = new EventUserCardAdapter(new ArrayList<>());
        rvData.setAdapter(adapter);
        // A tap on any registered child view of a card removes the card at that position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            adapter.remove(position);
        });

        //加载上一次填写的卡片数据
        loadSavedCard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.elsanex.toyo.R.id.mm_toolbar_back_container:
                onBackPressed();
                break;
            case com.elsanex.toyo.R.id.menu:
                // Login is checked first. validateCards inspects only the card at index 0, which
                // is the newest because loadSavedCard inserts at 0.
                if(UserManager.getInstance().checkLogin(this) && validateCards()) {
                    // With no cards, validateCards returns true, so the empty case has to be
                    // caught here.
                    if(adapter.getData().size() <= 0){
                        ToastUtils.show("请添加用户！");
                        return;
                    }

                    Map<String,String> map = new HashMap<>();
                    map.put("eventid",eventID);
                    map.put("title",eventTitle);
                    map.put("token", TokenManager.getInstance().getToken());

                    // The whole card list goes in as one JSON string under info, and every payment
                    // path below shares this map.
                    map.put("info", GsonKit.objectToJson(adapter.getData()));

                    // Any price other than the free label needs payment and returns early. Only
                    // the free path falls through to the direct pay call and the card save.
                    if (!MONEY.equals("免费")) {
                        if (IS_GOLD_MONEY.equals("1")) {
                            map.put("pay_type", "gold");
                            try {
                                double bala = UserManager.getInstance().getUserInfo().getBalance();
                                double price = Double.parseDouble(MONEY);
                                // Strictly greater: with a balance of 10.0 and a price of 10.0,
                                // the call is refused and the recharge toast is shown.
                                if (bala > price) {
                                    mPresenter.pay("wx", "pay/newdopay?", map);
                                } else {
                                    ToastUtils.show("徒徒币不足，请前往我的-徒徒钱包中充值");
                                }
                            } catch (NumberFormatException e) {
                                // A price that does not parse ends the handler without calling pay
                                // or saving a card.
                                e.printStackTrace();
                            }
                        } else {
                            // The user picks the payment type in the dialog. PayTypeListener then
                            // adds pay_type to this same map and calls pay.
                            showPayDialog(new PayTypeListener(map));
                        }
                        return;
                    }
                    // A free sign-up still calls the pay endpoint, with no pay_type set. The card
                    // saved afterwards sits at the last index, which is the earliest-added card
                    // because new cards go in at 0.
                    mPresenter.pay("wx", "pay/newdopay?", map);

                    //保存第一个卡片数据
                    saveCard((UserCard) adapter.getData().get(adapter.getData().size() - 1));
                }
                break;
            case com.elsanex.toyo.R.id.fab:
                if(UserManager.getInstance().checkLogin(this)){
                    //添加用户卡片前，先校验前面的数据是否填写完成
                    if(validateCards()){
                        // A new card is added only when the newest card passes check.
                        // loadSavedCard uses the cached data only when the list is empty.
                        loadSavedCard();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 已添加的卡片数据完整性校验
     * @return
     */
    private boolean validateCards(){
        // An empty list counts as valid so the first card can be added.
        if(adapter.getData().size() == 0){
            return true;
        } else {
            return adapter.getData().get(0).check();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elsanex.toyo.R.layout.activity_user_join);
        // initView runs before initData, so the adapter and first card exist before the extras are
        // read. initView does not use the presenter or the extras, so this order is safe.
        initView();
        initData();
    }


    @Override
    public void updateView(BaseMessage message) {
        super.updateView(message);
        // Every message first reaches super.updateView. Type 3 is the one this screen treats as a
        // successful sign-up.
        if (message.type == 3) {
            new MaterialDialog.Builder(getRxContext())
                    .title("报名提示")
                    .content((CharSequence) "报名成功~")
                    .positiveText("确定")
                    .cancelListener((DialogInterface.OnCancelListener) dialog -> {
                        // Cancelling the dialog leaves the screen without posting the refresh
                        // event; only the positive button posts it.
                        onBackPressed();
                    })
                    .onPositive((dialog, which) -> {
                        // Posted under the update_act_data tag so subscribers to that tag can
                        // reload their data.
                        EventBus.getDefault().post("", "update_act_data");
                        onBackPressed();
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    /**
     * 加载上一次填写的数据
     */
    private void loadSavedCard(){
        // Uses the same key as saveCard. A missing entry yields the empty default, which leads to
        // a blank card.
        String info = (String) SPUtils.get(getRxContext(),"save_userInfo_card","");
        // The cached card is reused only for the first card, and later cards always start blank.
        // JSON that yields no object also gives a blank card.
        if(adapter.getData().size() == 0 && EmptyUtils.isNotEmpty(info)){
            UserCard card = GsonKit.jsonToBean(info,UserCard.class);
            if(EmptyUtils.isNotEmpty(card)){
                adapter.addData(0,card);
            } else {
                adapter.addData(0,new UserCard());
            }
        } else {
            adapter.addData(0,new UserCard());
        }
        // Scrolls to position 0 because new cards are inserted at the top.
        rvData.scrollToPosition(0);
    }

    /**
     * 保存当前填写的卡片数据
     * @param userCard
     */
    private void saveCard(UserCard userCard){
        // Overwrites any earlier cached card, so only the most recently saved card is kept.
        SPUtils.put(getRxContext(),"save_userInfo_card",GsonKit.objectToJson(userCard));
    }

    private void showPayDialog(PayTypeListener handler){
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        // The action order sets which: 0 for the first button and 1 for the second, as
        // PayTypeListener.onClick expects. One listener serves both buttons.
        builder.setTitle("提示").setMessage("请选择支付方式?")
                .addAction("微信支付", handler)
                .addAction("支付宝支付", handler)
                .create().show();
    }

    private class PayTypeListener implements QMUIDialogAction.ActionListener {

        /**
         * This is the same map built in onClick, mutated here by adding pay_type.
         */
        private Map<String,String> params;

        public PayTypeListener(Map<String,String> params) {
            this.params = params;
        }

        @Override
        public void onClick(QMUIDialog dialog, int which) {
            System.out.println("=========================" + which);
            String type = "";
            // An index of 0 maps to wx and 1 maps to zfb. Any other index leaves type empty.
            if (which == 0) {
                type = "wx";
            }
            if (which == 1) {
                type = "zfb";
            }
            params.put("pay_type", type);
            // The pay call and the card save both happen as soon as a button is tapped, before any
            // payment result is known.
            mPresenter.pay(type, "pay/newdopay?", params);

            //保存第一个卡片数据
            saveCard((UserCard) adapter.getData().get(adapter.getData().size() - 1));

            dialog.dismiss();
        }
    }
}
