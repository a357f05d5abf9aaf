/*
 * Shows the user's interest tags as a vertical list and lets each tag's values be edited on
 * another screen. onCreate sets the layout, then calls initView and initData. initData posts
 * "user/userTag" with the session token, and setData turns the reply into one "choice_tag" row per
 * tag. Tapping a row opens MultiSelectListActivity. The chosen values come back as an EventBean on
 * the main thread, and onEventMainThread rewrites that row. Leaving the screen posts a
 * "refresh_tag" event so other subscribers can reload.
 */
package com.elsanex.toyo.function.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.elsanex.toyo.common.UserManager;
import me.valmetor.base.net.bean.BaseMessageBean;
import com.elsanex.toyo.function.old.cp.adapter.CpItemAdapter;
import com.elsanex.toyo.function.old.cp.bean.CpItemBean;
import com.elsanex.toyo.function.old.cp.bean.EventBean;
import com.elsanex.toyo.function.old.cp.view.MultiSelectListActivity;
import com.elsanex.toyo.function.person.bean.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;
import me.valmetor.base.tools.app.TokenManager;
import me.valmetor.base.tools.json.GsonKit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class EditPersonDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener {


    private RecyclerView recyclerView;

    private TextView titleView;

    private FrameLayout backButton;

    /**
     * Read once when the activity object is constructed; used only as the uid query parameter of
     * the tag-edit URL.
     */
    String userId = UserManager.getInstance().getUid();

    /**
     * Null until the first successful response; each later successful response replaces it with a
     * new adapter.
     */
    private CpItemAdapter adapter;

    @Override
    protected void initData() {
        postRequest("user/userTag");
    }


    /**
     * Parses the same JSON twice: first as BaseMessageBean for the status code and message, then
     * as TagInfo for the rows. Codes are compared as strings. Any code other than "200" shows the
     * message and leaves the list unchanged. "444" also logs the user out and closes the screen.
     */
    private void setData(String result){
        BaseMessageBean baseMessageBean = GsonKit.jsonToBean(result, BaseMessageBean.class);
        if  (!baseMessageBean.getCode().equals("200")) {
            ToastUtils.show(baseMessageBean.getMsg());
            if (baseMessageBean.getCode().equals("444")){
                UserManager.getInstance().loginOut();
                finish();
            }
            return;
        }
        TagInfo tagInfo = GsonKit.jsonToBean(result, TagInfo.class);

        // One row per tag, in the order the server returned them.
        List<CpItemBean> mData = new ArrayList<>();
        for (TagInfo.TagData tagData :tagInfo.getData()){
            CpItemBean cpItemBean  = new CpItemBean();
            cpItemBean.setType("choice_tag");
            cpItemBean.setFeild(tagData.getFeid());
            cpItemBean.setValueList(tagData.getValue());
            cpItemBean.setInput(tagData.getInput());
            cpItemBean.setColor(tagData.getColor());
            cpItemBean.setTag_ico(tagData.getTag_ico());
            mData.add(cpItemBean);
        }
        // A new adapter replaces the old one, so values edited earlier in this screen are dropped
        // in favour of the server's.
        adapter = new CpItemAdapter(EditPersonDetailActivity.this, mData);
        recyclerView.setAdapter(adapter);

        //点击监听
        adapter.setItemClickListener((view, position) -> {
            // The position is sent as a string extra, and the tag field is sent both in the URL
            // and on its own. For uid 7 and field "music", the URL ends with "?uid=7&tag=music".
            CpItemBean tempData = adapter.getData(position);
            if (tempData.getType().equals("choice_tag")) {
                String url = "https://service.example/appapi/index.php/v71/cp/mytag"
                        + "?uid=" + userId + "&tag="
                        + tempData.getFeild();
                Intent intent = new Intent(this,MultiSelectListActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("position",String.valueOf(position));
                intent.putExtra("tag",tempData.getFeild());
                startActivity(intent);
            }
        });
    }

    /**
     * Sends a single "token" parameter taken from TokenManager; the map is sized for that one
     * entry.
     */
    public void postRequest(String url) {
        final HashMap<String, String> params = new HashMap<>(1);
        params.put("token", TokenManager.getInstance().getToken());
        // bindToLifecycle drops the result once the activity ends. A failed request shows a short
        // message and leaves the list as it was.
        EasyHttpUtils.doPost(url, params)
                .compose(bindToLifecycle())
                .subscribe(this::setData,
                        throwable -> {
                            ToastUtils.show("加载失败，请检查网络后重试");
                        });
    }



    @Override
    protected void initView() {
        backButton = findViewById(R.id.base_float_back_iv);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("兴趣标签");
        recyclerView = findViewById(com.elsanex.toyo.R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Vertical layout, so each tag row takes a full line.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onBackPressed() {
        // Posted on every back press, before super closes the screen, whether or not any tag
        // changed.
        EventBean eventBean = new EventBean();
        eventBean.setType("refresh_tag");
        EventBus.getDefault().post(eventBean);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
         if (id == R.id.base_float_back_iv) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData, so recyclerView is assigned before any response can reach
        // setData.
        super.onCreate(savedInstanceState);
        setContentView(com.elsanex.toyo.R.layout.cp_new_cp_data);
        initView();
        initData();
    }


    /**
     * Handles only events of type "choice_tag"; the value is a comma-separated list for the row at
     * the event's position. An empty or null value clears that row. For example, "a,b" at position
     * 2 makes row 2's list [a, b].
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {

        if(event.getType().equals("choice_tag")){
            String value = event.getValue();
            int postion = event.getPostion();
            if (TextUtils.isEmpty(value)) {
                adapter.getData(postion).getValueList().clear();
                adapter.notifyDataSetChanged();
            } else {
                // String.split drops trailing empty strings, so "a,b," yields two items, not
                // three.
                String [] items = value.split(",");
                adapter.getData(postion).getValueList().clear();
                System.out.println("names size ==" + items.length);
                for (int i = 0; i < items.length; i++) {
                    adapter.getData(postion).getValueList().add(items[i]);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
