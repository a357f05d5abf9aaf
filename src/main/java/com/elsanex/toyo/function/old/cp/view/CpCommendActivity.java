/*
 * Shows recommended partner cards in a ViewPager. On creation it issues one GET for the current
 * uid and posts the reply to a handler as message 1. The handler hands the JSON to
 * parseRecommendList on the main thread, which builds a CardItem for each recommendation and
 * attaches the adapter and page transformer only when at least one card was built. Failures at any
 * step are logged, and the screen then stays empty.
 */
package com.elsanex.toyo.function.old.cp.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.function.old.configs.CardPageTransformer;
import com.elsanex.toyo.function.old.cp.adapter.CpCardPagerAdapter;
import com.elsanex.toyo.function.old.cp.bean.CardItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 约步推荐
 */
public class CpCommendActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private FrameLayout backLayout;
    private TextView titleText;
    /**
     * Read once, when the activity is constructed; it is used in the request URL and is also
     * stamped onto every card.
     */
    private String uid = UserManager.Companion.getInstance().getUid();
    /**
     * Holds the activity only through a weak reference, so a reply that arrives after the activity
     * is gone is dropped instead of keeping the activity alive.
     */
    private CommendHandler handler = new CommendHandler(this);
    private ViewPager viewPager;
    private CpCardPagerAdapter adapter;
    private CardPageTransformer pageTransformer;

    /**
     * 推荐列表
     */
    private void parseRecommendList(String json) {

        // Expects {"res": {"over_time": ..., "recommend": [...]}}. A missing "res" or "recommend"
        // throws, which the catch below handles, and no pager content is set.
        try {
            JSONObject result = new JSONObject(json);//外层的对象
            JSONObject data = result.getJSONObject("res");//data中就是相匹配的用户信息

            // over_time is a single value for the whole reply, copied onto every card; it defaults
            // to "0".
            String over_time = data.optString("over_time","0");
            JSONArray jsonArray = data.getJSONArray("recommend");

            List<CardItem> cards = new ArrayList<>();

            for(int i=0;i<jsonArray.length();i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                String cp_uid = itemObject.optString("cp_uid","");
                String avatar = itemObject.optString("avatar","");
                String username = itemObject.optString("username","");
                String user_sex = itemObject.optString("user_sex","");
                String user_height = itemObject.optString("user_height","");
                String user_city = itemObject.optString("user_city","");
                String user_age = itemObject.optString("user_age","");

                // Each item must carry both joint_tag and joint_color arrays. A missing one throws
                // and aborts the whole parse, so the cards built before it are discarded too,
                // because the pager is only set up after the loop.
                JSONArray joinArray = itemObject.getJSONArray("joint_tag");
                ArrayList<String> tags = new ArrayList<>();
                ArrayList<String> colors = new ArrayList<>();
                for(int j=0;j<joinArray.length();j++) {
                    tags.add(joinArray.getString(j));
                }

                JSONArray colArray = itemObject.getJSONArray("joint_color");
                for(int k=0;k<colArray.length();k++) {
                    colors.add(colArray.getString(k));
                }

                CardItem card = new CardItem();
                card.setAvatar(avatar);
                card.setCp_uid(cp_uid);
                card.setJoinColors(colors);
                card.setOver_time(over_time);
                card.setUser_age(user_age);
                card.setUser_height(user_height);
                card.setUser_sex(user_sex);
                card.setJoinTags(tags);
                card.setUsername(username);
                card.setUser_city(user_city);
                // Each card carries the viewer's own uid next to the recommended cp_uid.
                card.setUid(uid);

                cards.add(card);
            }

            // With an empty "recommend" array no adapter is set, and the pager stays blank.
            if(cards.size() > 0) {
                adapter = new CpCardPagerAdapter(this);
                adapter.addCards(cards);
                // The transformer receives both the pager and the adapter and is switched on only
                // after the adapter and the offscreen limit are in place.
                pageTransformer = new CardPageTransformer(viewPager, adapter);
                viewPager.setAdapter(adapter);
                viewPager.setPageTransformer(false, pageTransformer);
                // Keeps up to three pages on each side of the current one alive, so neighbouring
                // cards stay built while the transformer works on them.
                viewPager.setOffscreenPageLimit(3);
                pageTransformer.setEnabled(true);
            }

        } catch(Exception exp) {
            Log.e("CpCommendActivity", "parseRecommendList failed", exp);
        }
    }


    private void init() {
        // Must run after setContentView, and before any reply is parsed, because
        // parseRecommendList uses viewPager.
        viewPager = (ViewPager) findViewById(com.elsanex.toyo.R.id.view_pager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        backLayout = (FrameLayout) findViewById(com.elsanex.toyo.R.id.layout_toolbar_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText("约步推荐");
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case com.elsanex.toyo.R.id.layout_toolbar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.elsanex.toyo.R.layout.cp_commend_layout);

        initView();
        // viewPager is assigned here, before the request below is issued, so a reply cannot reach
        // parseRecommendList while viewPager is still null.
        init();

        String requestUrl = "https://app.example/appapi/index.php/v71/Cp/getCpWithRecommend/uid/" + uid;
        // Flag 1 is the only message type the handler handles; it routes the reply to
        // parseRecommendList.
        requestData(requestUrl, 1);
    }

    /**
     * 请求数据
     */
    public void requestData(String url, final int flag) {
        // The request is bound to the activity lifecycle through the base class; on success the
        // raw reply is wrapped in a Message whose what field is the caller's flag.
        EasyHttpUtils.doGet(url, new HashMap<>(0))
                .compose(bindToLifecycle())
                .subscribe(obj -> {
                    Message msg = Message.obtain();
                    msg.what = flag;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }, e -> {
                    // Request errors are only logged; the user sees an empty pager and gets no
                    // toast.
                    Log.e("CpCommendActivity", "requestData failed", e);
                });

    }

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so handleMessage runs on the main thread and can touch views.
     */
    static class CommendHandler extends Handler {

        WeakReference<CpCommendActivity> activityRef;

        CommendHandler(CpCommendActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CpCommendActivity activity = activityRef.get();

            if(activity != null) {
                // Messages whose what value is not 1 are ignored.
                if(msg.what == 1) {//推荐列表
                    activity.parseRecommendList(msg.obj.toString());
                }
            }
        }
    }
}
