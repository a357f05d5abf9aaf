/*
 * Lets the user pick up to nine tags for one profile field and saves the choice. onCreate reads
 * the url, tag and position extras and loads the tag list. tagData builds checkbox rows, with
 * mytag entries checked first and favor entries unchecked after them, and seeds selectedList with
 * the checked rows. Row clicks and the add button change the selection within the nine-tag limit.
 * The confirm button runs save2, which sends the comma-joined checked names through updateTag; on
 * a "200" code, postParams posts eventBean on EventBus and closes the screen.
 */
package com.elsanex.toyo.function.old.cp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.elsanex.toyo.R;
import com.elsanex.toyo.common.UserManager;
import me.valmetor.base.net.bean.BaseMessageBean;
import com.elsanex.toyo.function.old.configs.SmoothCheckBox;
import com.elsanex.toyo.function.old.cp.adapter.CheckBoxAdapter;
import com.elsanex.toyo.function.old.cp.bean.CheckBoxBean;
import com.elsanex.toyo.function.old.cp.bean.EventBean;
import com.ruffian.library.RTextView;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;
import me.valmetor.base.tools.app.LogUtil;
import me.valmetor.base.tools.json.GsonKit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import com.zhouyou.http.EasyHttp;

public class MultiSelectListActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Name of the profile field being edited. It is read from the tag extra and sent as the field
     * parameter of updateTag.
     */
    private String fieldName;
    private RecyclerView recyclerView;
    private CheckBoxAdapter tagAdapter;
    private String url;
    /**
     * Event posted after a successful save. It carries the position extra, type choice_tag and the
     * joined tag string set by save2.
     */
    private EventBean eventBean;
    private FrameLayout backLayout;
    private TextView titleView;
    private TextView confirm;
    /**
     * Rows currently checked, used to count against the nine-tag limit; save2 reads the checked
     * flags on the adapter's beans instead.
     */
    protected List<CheckBoxBean> selectedList = new ArrayList<CheckBoxBean>();

    /**
     * 保存数据
     */
    private void save2() {
        // Does nothing until tagData has built the adapter. Checked names are joined in list order
        // and the trailing comma is dropped, so checked a and c give "a,c," and then "a,c". With
        // nothing checked, an empty string is sent as the tag value.
        if (tagAdapter != null) {
            String uid = UserManager.Companion.getInstance().getUid();
            StringBuilder builder = new StringBuilder();
            if (tagAdapter.getData().size() > 0) {
                for (int i = 0; i < tagAdapter.getData().size(); i++) {
                    if (tagAdapter.getData().get(i).isChecked()) {
                        builder.append(tagAdapter.getData().get(i).getName());
                        builder.append(",");
                    }
                }
            }

            String sr = builder.toString();
            if (TextUtils.isEmpty(sr)) {
                updateTag(uid, "");
            } else {
                sr = sr.substring(0, sr.length() - 1);
                updateTag(uid, sr);
            }
            // Set on every save, so the event that postParams posts on success carries the same
            // string as the request.
            eventBean.setValue(sr);
        }

    }

    /**
     * If the JSON fails to parse or either array is missing, the exception is swallowed and
     * tagAdapter stays null, so save and the add button do nothing.
     */
    private void tagData(String response) {
        try {
            JSONObject jsonObject2 = new JSONObject(response);
            LinkedList<CheckBoxBean> beanList = new LinkedList<>();
            JSONArray jsonlist = jsonObject2.getJSONArray("mytag");
            for (int i = 0; i < jsonlist.length(); i++) {
                String desc = jsonlist.getString(i);
                CheckBoxBean tb = new CheckBoxBean();
                tb.setName(desc);
                tb.setChecked(true);
                beanList.add(tb);
            }
            JSONArray jsonlistfav = jsonObject2.getJSONArray("favor");
            for (int i = 0; i < jsonlistfav.length(); i++) {
                String desc = jsonlistfav.getString(i);
                CheckBoxBean tb = new CheckBoxBean();
                tb.setName(desc);
                tb.setChecked(false);
                beanList.add(tb);
            }

            tagAdapter = new CheckBoxAdapter(this, beanList);
            LinearLayoutManager llm = new LinearLayoutManager(MultiSelectListActivity.this);
            llm.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(tagAdapter);
            // Seeds selectedList with the rows that start checked, which are the mytag entries, so
            // existing tags count toward the limit.
            if (tagAdapter.getData().size() > 0) {
                for (int i = 0; i < tagAdapter.getData().size(); i++) {
                    if (tagAdapter.getData().get(i).isChecked()) {
                        selectedList.add(tagAdapter.getData().get(i));
                    }
                }
            }
            tagAdapter.setOnItemClickListener(new CheckBoxAdapter.CheckItemListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // An unchecked row becomes checked if fewer than 9 are selected. At the limit
                    // it shows a toast instead. A checked row is unchecked and removed from
                    // selectedList. The row's checkbox view is animated directly rather than
                    // rebinding the row.
                    CheckBoxBean tb = tagAdapter.getData().get(pos);
                    // At most 9 tags can be selected, counted through selectedList. Tags added
                    // with the add button start checked and are put into selectedList too.
                    if (!tb.isChecked && selectedList.size() < 9) {
                        tb.isChecked = true;
                        ((SmoothCheckBox) view.findViewById(R.id.scb)).setChecked(tb.isChecked, true);
                        selectedList.add(tb);
                    } else if (!tb.isChecked && selectedList.size() >= 9) {
                        ToastUtils.show("最多选择9个标签");
                    } else {
                        if (tb.isChecked) {
                            tb.isChecked = false;
                            ((SmoothCheckBox) view.findViewById(R.id.scb)).setChecked(tb.isChecked, true);
                            selectedList.remove(tb);
                        }
                    }
                }

                @Override
                public void onItemLongClick(View itemView, int pos) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Loads the tag list from the url extra through EasyHttp. Success passes the body to tagData;
     * failure shows a load-failed toast.
     */
    public void requestTag(String url) {
        EasyHttp.get(url).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                tagData(response);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show("加载失败！");
            }
        });
    }

    /**
     * Makes the toolbar's save view a visible confirm button, which triggers save2 through
     * onClick.
     */
    @Override
    protected void initView() {
        backLayout = (FrameLayout) findViewById(R.id.fl_ciclebut);
        backLayout.setOnClickListener(this);
        titleView = findViewById(me.valmetor.base.R.id.toolbar_title);
        confirm = findViewById(R.id.tv_save);
        confirm.setOnClickListener(this);
        confirm.setVisibility(View.VISIBLE);
        confirm.setText("确定");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ciclebut:
                onBackPressed();
                break;
            case R.id.tv_save:
                save2();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_checkbox_layout);
        initView();
        // Created before the extras are copied into it and before any save can set its value.
        eventBean = new EventBean();
        RTextView add = findViewById(R.id.tv_add);
        EditText editText = findViewById(R.id.et_add);
        // Empty input is ignored. A new tag is added checked, or dropped if the list has not
        // loaded yet or 9 tags are already selected. The field is cleared in all cases.
        add.setOnClickListener((v) -> {
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                CheckBoxBean cb = new CheckBoxBean();
                cb.setName(content);
                cb.setChecked(true);
                if (tagAdapter != null && selectedList.size() < 9) {
                    tagAdapter.addItem(cb);
                    selectedList.add(cb);
                } else if (tagAdapter != null) {
                    ToastUtils.show("最多选择9个标签");
                }
                editText.setText("");
            }
        });
        recyclerView = findViewById(R.id.clist);
        url = getIntent().getStringExtra("url");
        fieldName = getIntent().getStringExtra("tag");
        String postion = getIntent().getStringExtra("position");
        // Integer.parseInt throws if the position extra is missing or not a number, so callers
        // must pass it as a numeric string.
        eventBean.setPostion(Integer.parseInt(postion));
        eventBean.setType("choice_tag");
        requestTag(url);
    }

    /**
     * Sends the user id, the field name from the tag extra and the joined tags.
     */
    public void updateTag(String uid, String tags) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("field", fieldName);
        params.put("tag", tags);
        postParams("cp/updateTag", params);
    }

    /**
     * Sends the params as query parameters of a GET to the given path. Only a response whose code
     * is "200" posts eventBean and closes the screen; any other code or a network error shows a
     * save-failed toast and keeps the screen open.
     */
    public void postParams(String url, HashMap<String, String> params) {
        EasyHttp.get(url).params(EasyHttpUtils.getParamsFromMap(params)).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtil.INSTANCE.i(response);
                if (GsonKit.jsonToBean(response, BaseMessageBean.class).getCode().equals("200")) {
                    EventBus.getDefault().post(eventBean);
                    MultiSelectListActivity.this.onBackPressed();
                } else {
                    ToastUtils.show("修改失败！");
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show("修改失败！");
            }
        });
    }
}
