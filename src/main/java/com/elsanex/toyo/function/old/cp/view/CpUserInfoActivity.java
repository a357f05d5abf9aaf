/*
 * Shows another user's profile: a header with avatar, sex icon, name, city, age, height and
 * colored tags, above a list of profile sections. onCreate sets up the toolbar through initView,
 * then init inflates the header, places it above the RecyclerView and starts a GET with the two
 * URL-encoded ids. The response string goes to MessageHandler with what 1, and the handler calls
 * bindUserInfo. bindUserInfo parses the JSON, fills the header, fills tagList and colorList for
 * the tag adapter, and builds one flat row list for CpPreviewAdapter.
 */
package com.elsanex.toyo.function.old.cp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsanex.toyo.R;
import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.function.old.cp.adapter.CpPreviewAdapter;
import com.elsanex.toyo.function.old.cp.bean.CpItemBean;
import com.elsanex.toyo.function.old.cp.bean.CpdataBean;
import com.elsanex.toyo.function.old.cp.bean.SelectBean;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpUserInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private ImageView avatarView, sexView;
    private TextView nameView, heightView, descView, ageView, cityView;
    private TagFlowLayout tagLayout;
    private TagAdapter tagAdapter;
    private CpPreviewAdapter adapter;
    /**
     * Tag texts shown by tagAdapter. bindUserInfo appends to this list and nothing shown clears
     * it.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    /**
     * Background colors parallel to tagList: the tag at position i gets the color string at index
     * i, parsed by Color.parseColor.
     */
    private ArrayList<String> colorList = new ArrayList<>();
    private RecyclerView recyclerView;
    private FrameLayout backLayout;
    private TextView titleView;
    /**
     * Created while the activity is constructed, so it uses that thread's looper. requestData
     * hands every response to it.
     */
    private MessageHandler messageHandler = new MessageHandler(this);


    /**
     * Missing scalar fields fall back to defaults, but getJSONArray throws when joint_tag,
     * joint_color, list, data or value is absent, and the catch then ends the bind partway. For
     * example, a response without joint_color keeps the avatar, sex icon and texts already set,
     * but the tags are not refreshed and no list is built.
     */
    private void bindUserInfo(String msg) {
        System.out.println("data===============" + msg);
        try {
            JSONObject jsonObject1 = new JSONObject(msg);
            String avator = jsonObject1.optString("avatar", "");
            String name = jsonObject1.optString("username", "");
            String sex = jsonObject1.optString("user_sex", "01");
            String height = jsonObject1.optString("user_height", "0");
            String age = jsonObject1.optString("user_age", "0");
            String city = jsonObject1.optString("user_city", "");
            // Only "1" selects the male icon; any other value, including the "01" default for a
            // missing field, selects the female one.
            if (sex.equals("1")) {
                sexView.setImageResource(R.drawable.nim_male);
            } else {
                sexView.setImageResource(R.drawable.nim_female);
            }
            nameView.setText(name);
            cityView.setText(city);
            ageView.setText(age);
            heightView.setText(height);
            Glide.with(this).load(avator).into(avatarView);
            JSONArray jsonlist = jsonObject1.getJSONArray("joint_tag");
            for (int i = 0; i < jsonlist.length(); i++) {
                String desc = jsonlist.getString(i);
                tagList.add(desc);
            }
            JSONArray jsonlistco = jsonObject1.getJSONArray("joint_color");
            for (int i = 0; i < jsonlistco.length(); i++) {
                String color = jsonlistco.getString(i);
                colorList.add(color);
            }
            // Runs after both lists are filled, because getView reads colorList at the same
            // position it reads from tagList.
            tagAdapter.notifyDataChanged();
            List<CpdataBean> beanList = new ArrayList<>();
            JSONArray jsonArray = jsonObject1.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                CpdataBean cpdataBean = new CpdataBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                cpdataBean.setTitle(jsonObject.optString("title_name", ""));
                List<CpItemBean> cpItemBeans = new ArrayList<>();
                JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    CpItemBean cpItemBean = new CpItemBean();
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                    String name1 = jsonObject2.optString("input", "");
                    String type = jsonObject2.optString("type", "");
                    String feild = jsonObject2.optString("feid", "");
                    JSONArray jsonArray2 = jsonObject2.getJSONArray("value");
                    String icon = jsonObject2.optString("tag_ico", "");
                    String vip_select = jsonObject2.optString("vip_select", "0");
                    String color = jsonObject2.optString("color", "");
                    cpItemBean.setInput(name1);
                    cpItemBean.setType(type);
                    // The item's single value is the first element of its value array; an empty
                    // array leaves it unset.
                    if(jsonArray2!=null&&jsonArray2.length()>0) {
                        cpItemBean.setValue(jsonArray2.getString(0));
                    }
                    cpItemBean.setColor(color);
                    cpItemBean.setFeild(feild);
                    cpItemBean.setVip_select(vip_select);
                    cpItemBean.setTag_ico(icon);
                    List<String> valueList = new ArrayList<>();
                    // Tag-type items also keep every non-empty element of value as a list, so
                    // ["a","","b"] gives ["a","b"].
                    if (type.equals("choice_tag")||type.equals("radio_tag")) {
                        JSONArray jsonArray3 = jsonObject2.getJSONArray("value");
                        for (int k = 0; k < jsonArray3.length(); k++) {
                            String element = jsonArray3.getString(k);
                            if(!TextUtils.isEmpty(element))
                            valueList.add(element);
                        }
                    }
                    cpItemBean.setValueList(valueList);
                    List<SelectBean> selectList = new ArrayList<>();
                    // Select items get one SelectBean per selector string, in order; every other
                    // type gets an empty select list.
                    if (type.equals("select")) {
                        JSONArray jsonArray3 = jsonObject2.getJSONArray("selector");
                        for (int k = 0; k < jsonArray3.length(); k++) {
                            String element = jsonArray3.getString(k);
                            SelectBean selectBean = new SelectBean();
                            selectBean.setName(element);
                            selectList.add(selectBean);
                        }
                    }
                    cpItemBean.setSelectList(selectList);
                    cpItemBeans.add(cpItemBean);
                }
                cpdataBean.setList(cpItemBeans);
                beanList.add(cpdataBean);
            }
            // Flatten the sections: a title row followed by the section's items
            List<CpItemBean> cpItemBeans = new ArrayList<>();
            for (int i = 0; i < beanList.size(); i++) {
                // The header row has type "name" and holds the section title as its value. Two
                // sections with 3 and 2 items give 7 rows: title, 3 items, title, 2 items.
                CpItemBean cpItemBean = new CpItemBean();
                cpItemBean.setType("name");
                cpItemBean.setValue(beanList.get(i).getTitle());
                cpItemBeans.add(cpItemBean);
                cpItemBeans.addAll(beanList.get(i).getList());

            }
            adapter = new CpPreviewAdapter(this, cpItemBeans);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            System.out.println("json Exception=====" + e.getMessage());
        }

    }

    /**
     * Must run after setContentView, since it looks up the RecyclerView in the activity layout. It
     * ends by starting the request whose result bindUserInfo writes into the header views set up
     * here.
     */
    private void init() {
        View heard = LayoutInflater.from(this).inflate(R.layout.cp_userinfo_head1, null, false);
        avatarView = heard.findViewById(R.id.riv_avatar);
        sexView = heard.findViewById(R.id.iv_genderflag);
        nameView = heard.findViewById(R.id.tv_name);
        heightView = heard.findViewById(R.id.tv_height);
        descView = heard.findViewById(R.id.tv_desc);
        ageView = heard.findViewById(R.id.tv_age);
        cityView = heard.findViewById(R.id.tv_hometown);
        tagLayout = heard.findViewById(R.id.tagc);
        // Each tag is an RTextView inflated from cp_tv, with its text from tagList and its normal
        // background from colorList at the same position.
        tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                RTextView textView = (RTextView) LayoutInflater.from(CpUserInfoActivity.this).inflate(R.layout.cp_tv, tagLayout, false);
                textView.setText(s);
                textView.setBackgroundColorNormal(Color.parseColor(colorList.get(position)));
                return textView;
            }
        };
        tagLayout.setAdapter(tagAdapter);
        // The list comes from the activity layout, unlike the header views above, which come from
        // the separately inflated header; the header goes in just above the list.
        recyclerView = findViewById(R.id.recycler);
        ViewGroup listParent = (ViewGroup) recyclerView.getParent();
        listParent.addView(heard, listParent.indexOfChild(recyclerView));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        String uid = UserManager.Companion.getInstance().getUid();
        // The cpid extra is sent as uid and the current user's id as cp_uid; what 1 routes the
        // response to bindUserInfo.
        requestData("https://tuyuing.com/appapi/index.php/v71/cp/userInfo?uid=" + encodeParam(getIntent().getStringExtra("cpid")) + "&cp_uid=" + encodeParam(uid), 1);

    }

    /**
     * String.valueOf turns a null into the text "null", so a missing extra is sent as that word.
     * Every Java platform supports UTF-8, so the IllegalStateException wrapper is not expected to
     * be thrown.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void initView() {
        backLayout = (FrameLayout) findViewById(R.id.fl_ciclebut);
        backLayout.setOnClickListener(this);
        titleView = findViewById(me.valmetor.base.R.id.toolbar_title);
        titleView.setText("用户信息");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ciclebut:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_userinfot);
        initView();
        init();

    }

    /**
     * Sends a GET with no extra parameters, and bindToLifecycle ties the subscription to the
     * activity's lifecycle. The body is passed to messageHandler under the given what code rather
     * than used in the callback; a failure only shows a load-failed toast.
     */
    public void requestData(String url, int what) {
        EasyHttpUtils.doGet(url, new HashMap<>(0)).compose(bindToLifecycle()).subscribe((s) -> {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = s;
            messageHandler.sendMessage(msg);
        }, e -> ToastUtils.show("加载失败！"));

    }

    @Override
    protected void initData() {

    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a finished
     * activity alive; once the activity is collected, messages are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<CpUserInfoActivity> role;

        MessageHandler(CpUserInfoActivity thi) {
            this.role = new WeakReference<>(thi);

        }

        @Override
        public void handleMessage(Message msg) {
            CpUserInfoActivity cpUserInfoActivity = role.get();
            if (cpUserInfoActivity != null) {
                // Only code 1 is handled; any other code is ignored.
                switch (msg.what) {
                    case 1:
                        cpUserInfoActivity.bindUserInfo(msg.obj.toString());
                        break;
                }

            }

        }
    }

}
