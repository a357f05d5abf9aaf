/*
 * Lists users offered by the matchmaking ("牵线") service and lets the user send them invites.
 * onCreate builds the views, then the adapter, then issues a token-based GET; the reply goes
 * through a weak-reference handler to parseHelpList, which replaces the adapter's data.
 * Pull-to-refresh and each successful invite repeat the same GET. Tapping an item opens a confirm
 * dialog, and confirming sends the invite with the viewer's uid and the target's cp_uid.
 */
package com.elsanex.toyo.function.old.cp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.elsanex.toyo.common.UserManager;
import me.valmetor.base.net.bean.BaseMessageBean;
import com.elsanex.toyo.function.old.cp.adapter.HelpInfoAdapter;
import com.elsanex.toyo.function.old.cp.bean.CpHelperBean;
import com.elsanex.toyo.function.webpage.WebPageActivity;
import com.elsanex.toyo.utils.EmptyViewFactory;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.EasyHttp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;
import me.valmetor.base.tools.app.ArmsUtils;
import me.valmetor.base.tools.app.TokenManager;
import me.valmetor.base.tools.json.GsonKit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpHelpListActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    private FrameLayout backLayout;
    private TextView titleText;
    private RecyclerView recyclerView;
    private HelpInfoAdapter adapter;
    /**
     * The handler reaches the activity through a weak reference, so replies that arrive after the
     * screen is collected are dropped.
     */
    private HelpListHandler handler = new HelpListHandler(this);
    private SwipeRefreshLayout refreshLayout;
    private TextView serviceText;


    //解析列表
    private void parseHelpList(String json) {
        // The spinner is stopped before parsing, so it clears even when the JSON turns out to be
        // invalid.
        refreshLayout.setRefreshing(false);
        try {
            JSONObject result = new JSONObject(json);
            // Expects a top-level "data" array. If it is missing, a JSONException is thrown and
            // the list keeps its previous contents.
            JSONArray jsonArray = result.getJSONArray("data");

            List<CpHelperBean> cpHelperBeans = new ArrayList<>();

            for(int i=0;i<jsonArray.length();i++) {
                JSONObject service = jsonArray.getJSONObject(i);
                CpHelperBean cpHelperBean = new CpHelperBean();
                // Missing fields become "", so each row is still built, just with blank values.
                String cp_uid = service.optString("cp_uid","");
                String username = service.optString("username","");
                String avatar = service.optString("avatar","");
                String time = service.optString("time","");

                cpHelperBean.setAvatar(avatar);
                cpHelperBean.setCp_uid(cp_uid);
                cpHelperBean.setTime(time);
                cpHelperBean.setUsername(username);
                cpHelperBeans.add(cpHelperBean);
            }
            // Replaces the entire list. An empty array shows the empty view chosen in initData.
            adapter.setNewData(cpHelperBeans);
        } catch (JSONException e) {
            // Parse errors are only printed; the user gets no message.
            e.printStackTrace();
        }

    }


    private void init() {
        // Must run before initData, which calls recyclerView.setAdapter.
        recyclerView = (RecyclerView) findViewById(com.elsanex.toyo.R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        // The adapter starts empty and is filled only when the first reply is parsed.
        adapter = new HelpInfoAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The bean is looked up by position in the adapter's current data at the moment of the
            // click, so a refresh that lands just before the click changes which row that position
            // points to.
            CpHelperBean cpHelperBean = (CpHelperBean) baseQuickAdapter.getData().get(i);
            //点击某个item,弹出对话框
            showInviteDialog(cpHelperBean);
        });
        recyclerView.setAdapter(adapter);

        // The empty-view text is chosen once, from the CP VIP status at creation time. A later
        // change of status does not update it until the screen is recreated.
        if(!UserManager.Companion.getInstance().isCPVip()) {
            adapter.setEmptyView(EmptyViewFactory.Companion.createEmptyView("开通会员既可以使用牵线服务！"));
        }else {
            adapter.setEmptyView(EmptyViewFactory.Companion.createEmptyView("暂无信息！"));
        }

    }

    @Override
    protected void initView() {
        backLayout = (FrameLayout) findViewById(com.elsanex.toyo.R.id.layout_toolbar_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText("约步匹配服务");
        // The toolbar's spare text view is made visible and reused as the "服务说明" link, which
        // onClick handles under toolbar_text.
        serviceText = (TextView) findViewById(com.elsanex.toyo.R.id.toolbar_text);
        serviceText.setVisibility(View.VISIBLE);
        serviceText.setText("服务说明");
        serviceText.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(com.elsanex.toyo.R.id.swipe_layout);
        // The refresh callback issues the same request as onCreate, and it reads the token again
        // each time it runs.
        ArmsUtils.setSwipeRefresh(refreshLayout, com.elsanex.toyo.R.color.colorPrimary, () -> {
            String requestUrl = "https://app.example/appapi/index.php/v71/cp/cpDrawline?token=" + TokenManager.getInstance().getToken();
            requestData(requestUrl, 1);
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case com.elsanex.toyo.R.id.layout_toolbar_back:
                onBackPressed();
                break;
            case com.elsanex.toyo.R.id.toolbar_text:
                // The extras are passed under the keys "extr_url" and "extra_title";
                // WebPageActivity must read the same keys for the page and title to arrive.
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("extr_url", "http://app.example/wap/api.php?ac=cp&view=cp_img_show&img=help&show=1");
                intent.putExtra("extra_title", "牵手指南");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.elsanex.toyo.R.layout.cp_helper_list);

        // This order matters: initView sets refreshLayout, which parseHelpList uses, and init sets
        // recyclerView, which initData needs.
        initView();
        init();
        initData();

        String requestUrl = "https://app.example/appapi/index.php/v71/cp/cpDrawline?token=" + TokenManager.getInstance().getToken();
        requestData(requestUrl, 1);
    }

    /**
     * 点击item
     */
    private void showInviteDialog(CpHelperBean cpHelperBean) {
        // Only the positive button sends an invite; the negative button just dismisses the dialog.
        new MaterialDialog.Builder(getRxContext())
                .title("牵线")
                .content("是否发送牵线邀请！")
                .negativeText("取消")
                .negativeColorRes(com.elsanex.toyo.R.color.colorPrimary)
                .positiveColorRes(com.elsanex.toyo.R.color.colorPrimary)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .onPositive((dialog, which) -> {
                    sendInvite(cpHelperBean);
                })
                .positiveText("确定").show();
    }

    private void sendInvite(CpHelperBean cpHelperBean) {
        // The server receives both sides of the invite: the viewer's uid and the target's cp_uid.
        Map<String, String> data = new HashMap<>();
        data.put("uid", UserManager.Companion.getInstance().getUid());
        data.put("cp_uid", cpHelperBean.getCp_uid());//对方的uid
        // Unlike the list request, this call uses a relative path with EasyHttp's own params and
        // callback, not EasyHttpUtils.doGet.
        EasyHttp.get("cp/cpDrawlinePush").params(EasyHttpUtils.getParamsFromMap(data))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        BaseMessageBean baseMessageBean = GsonKit.jsonToBean(t,BaseMessageBean.class);
                        // Success is the string "200". On success the list is reloaded, so a row
                        // the server no longer returns disappears; any other code shows the
                        // server's message.
                        if(baseMessageBean.getCode().equals("200")) {
                            ToastUtils.show("发送成功！");
                            String requestUrl = "https://app.example/appapi/index.php/v71/cp/cpDrawline?token=" + TokenManager.getInstance().getToken();
                            requestData(requestUrl, 1);
                        }else {
                            ToastUtils.show(baseMessageBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Transport or API errors show one generic failure toast, whatever the
                        // cause.
                        ToastUtils.show("发送失败！");
                    }
                });
    }

    /**
     * 请求数据
     */
    public void requestData(String url, final int flag) {
        // Same request and handler pattern as in the other screens. On error it also stops the
        // spinner, so a failed pull-to-refresh does not keep spinning.
        EasyHttpUtils.doGet(url, new HashMap<>(0))
                .compose(bindToLifecycle())
                .subscribe(obj -> {
                    Message msg = Message.obtain();
                    msg.what = flag;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }, e -> {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.show("加载失败！");
                });

    }

    static class HelpListHandler extends Handler {

        WeakReference<CpHelpListActivity> activityRef;

        HelpListHandler(CpHelpListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CpHelpListActivity activity = activityRef.get();

            if(activity != null) {
                // Only what == 1 is handled; it routes the reply to parseHelpList.
                if(msg.what == 1) {//列表
                    activity.parseHelpList(msg.obj.toString());
                }
            }
        }
    }
}
