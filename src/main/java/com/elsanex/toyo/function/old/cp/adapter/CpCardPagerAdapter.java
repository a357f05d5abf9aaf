/*
 * Backs a ViewPager of profile cards, turning each CardItem into a card with avatar, details,
 * interest tags and action buttons. It keeps the CardView for each position so CardPagerSource
 * users can read it. cardItems and cardViews are parallel lists: addCard and addCards append a
 * null slot per item, instantiateItem fills the slot and destroyItem clears it. Button taps send
 * HTTP GETs, and their response strings are posted to PagerHandler. Depending on the message code,
 * the handler shows a toast and, on success, posts a refresh event on EventBus.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.elsanex.toyo.R;
import com.elsanex.toyo.common.UserManager;
import me.valmetor.base.net.bean.BaseMessageBean;
import com.elsanex.toyo.function.old.cp.bean.CardItem;
import com.ruffian.library.RTextView;
import androidx.annotation.NonNull;
import com.zhouyou.http.EasyHttp;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.valmetor.base.http.callback.EasyCallBack;
import me.valmetor.base.tools.json.EmptyUtils;
import me.valmetor.base.tools.json.GsonKit;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CpCardPagerAdapter extends PagerAdapter implements CardPagerSource {
    /**
     * Same length as cardItems; an entry is null while its page is not instantiated.
     */
    private List<CardView> cardViews;
    private List<CardItem> cardItems;
    /**
     * Zero until the first card is built, then fixed to that card's elevation.
     */
    private float cardElevation;
    private Context context;

    /**
     * Created with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that builds the adapter, which must have one.
     */
    private PagerHandler handler = new PagerHandler(this);

    public CpCardPagerAdapter(Context context) {
        this.context = context;
        cardItems = new ArrayList<>();
        cardViews = new ArrayList<>();
    }

    /**
     * 处理关系操作返回
     */
    private void handleOperationResult(String s) {
        try {
            // optString gives an empty string for a missing code, which falls through to the
            // failure toast; malformed JSON lands in the catch.
            String code = new JSONObject(s).optString("code");
            if (code.equals("200")) {
                ToastUtils.show("操作成功");
                // The event payload is this String itself, so any receiver that tells events apart
                // has to compare the exact text.
                EventBus.getDefault().post("更新CP列表");
            } else {
                ToastUtils.show("操作失败");
            }
        } catch (Exception e) {
            ToastUtils.show("操作失败");
        }
    }

    /**
     * Handles replies routed as what 2. Code 200 means success and refreshes the list, and 300 and
     * 302 each get their own timeout message. Any other code, or unparsable JSON, shows the
     * generic failure.
     */
    private void handleSignResult(String s) {
        try {
            String code = new JSONObject(s).optString("code");
            if (code.equals("200")) {
                ToastUtils.show("签到成功");
                EventBus.getDefault().post("更新CP列表");
            } else if (code.equals("300")) {
                ToastUtils.show("签到超时");
            } else if (code.equals("302")) {
                ToastUtils.show("对方签到超时");
            } else {
                ToastUtils.show("操作失败");
            }
        } catch (Exception e) {
            ToastUtils.show("操作失败");
        }

    }

    @Override
    public int getCount() {
        return cardItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.cp_adapter, container, false);

        // The page is added to the container before binding. The View itself is returned as the
        // key object, matching the identity check in isViewFromObject.
        container.addView(view);
        bindCardView(cardItems.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        if (cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }

        // Reserves room for the shadow to grow to seven times the base elevation; for example, a 4
        // dp base gives a 28 dp maximum.
        cardView.setMaxCardElevation(cardElevation * 7.0F);

        // Uses set, not add, so the slot must already exist from addCard or addCards, otherwise
        // this throws.
        cardViews.set(position, cardView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardView return null for pages that are not instantiated.
        cardViews.set(position, null);
    }

    private void bindCardView(CardItem item, View v) {

        ImageView imageView = v.findViewById(R.id.iv_head);
        Glide.with(context).load(item.getAvatar())
                .into(imageView);
        ImageView iv_gender = v.findViewById(R.id.iv_gender);
        // Any value other than "1", including empty, shows the female icon; a null sex field would
        // throw here.
        if (item.getUser_sex().equals("1")) {
            iv_gender.setImageResource(R.drawable.nim_male);
        } else {
            iv_gender.setImageResource(R.drawable.nim_female);
        }
        ((TextView) v.findViewById(R.id.tv_name)).setText(EmptyUtils.isNotEmpty(item.getUsername()) ? item.getUsername() : "未命名");
        ((TextView) v.findViewById(R.id.tv_height)).setText(item.getUser_height());
        ((TextView) v.findViewById(R.id.tv_age)).setText(item.getUser_age() + "岁");
        ((TextView) v.findViewById(R.id.tv_sex)).setText(item.getUser_city());
        TextView tv_pass = v.findViewById(R.id.tv_pass);
        RTextView tv_join = v.findViewById(R.id.tv_bft);
        TextView xingqu = v.findViewById(R.id.tv_xinq);
        tv_join.setVisibility(View.GONE);
        //加入自己的列表
        tv_join.setOnClickListener(v6 -> joinCpList(item.getCp_uid()));
        //设置不喜欢
        tv_pass.setOnClickListener(v6 -> requestToHandler("https://api.example/appapi/index.php/v71/Cp/setHateWithRecommend/uid/" + item.getUid() + "/pid/" + item.getCp_uid(), 3));
        //设置喜欢
        v.findViewById(me.valmetor.base.R.id.tv_confirm).setOnClickListener(v6 -> requestToHandler("https://api.example/appapi/index.php/v71/Cp/matchWithRecommend/uid/" + item.getUid() + "/pid/" + item.getCp_uid(), 2));

        // The interest label shows only when there is at least one tag.
        xingqu.setVisibility(
                item.getJoinTags().size() > 0 ? View.VISIBLE : View.GONE
        );
        TagFlowLayout tagFlowLayout = v.findViewById(R.id.id_flowlayout);
        tagFlowLayout.setAdapter(new TagAdapter<String>(item.getJoinTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                RTextView tv = (RTextView) LayoutInflater.from(context).inflate(R.layout.cp_tv, tagFlowLayout, false);
                tv.setText(s);
                // joinColors is read with the tag's index, so it needs a parseable colour string
                // for every tag; a missing or malformed one throws.
                tv.setBackgroundColorNormal(Color.parseColor(item.getJoinColors().get(position)));
                return tv;
            }

        });
    }

    public void addCard(CardItem item) {
        cardViews.add(null);
        cardItems.add(item);
    }

    public void addCards(List<CardItem> items) {
        cardItems.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            cardViews.add(null);
        }
    }

    @Override
    public float getCardElevation() {
        return cardElevation;
    }

    @Override
    public CardView getCardView(int position) {
        return cardViews.get(position);
    }

    /**
     * The like button passes what 2 and the dislike button what 3, with the card's uid and cp_uid
     * in the path. Only success responses are forwarded, so a failed request posts nothing. The
     * Message moves the reply onto the handler's looper before any toast is shown.
     */
    public void requestToHandler(String url, int what) {
        EasyHttp.get(url)
                .execute(new EasyCallBack<String>() {
                    @Override
                    public void onSuccess(@NonNull String s) {
                        super.onSuccess(s);
                        Message message = Message.obtain();
                        message.what = what;
                        message.obj = s;
                        handler.sendMessage(message);

                    }
                });
    }

    /**
     * Holds the adapter weakly so queued replies do not keep it alive; messages that arrive after
     * it is collected are dropped.
     */
    static class PagerHandler extends Handler {
        WeakReference<CpCardPagerAdapter> pagerRef;

        PagerHandler(CpCardPagerAdapter contactFragment) {
            pagerRef = new WeakReference<>(contactFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CpCardPagerAdapter pager = pagerRef.get();
            if (pager != null) {
                switch (msg.what) {

                    // Code 4 only prints the response; none of this class's buttons sends it.
                    case 4:
                        String json = msg.obj.toString();
                        System.out.println(json);
                        break;
                    case 3:
                        pager.handleOperationResult(msg.obj.toString());
                        break;
                    case 2:
                        pager.handleSignResult(msg.obj.toString());
                        break;
                }
            }
        }
    }

    //加入CP列表
    private void joinCpList(String cp_uid) {

        // Unlike the other two requests, this one sends uid and cp_uid as query parameters and
        // handles the reply inline.
        EasyHttp.get("cp/Optional")
                .params("uid", UserManager.Companion.getInstance().getUid())
                .params("cp_uid", cp_uid)
                .execute(new EasyCallBack<String>() {
                    @Override
                    public void onSuccess(@NonNull String s) {
                        super.onSuccess(s);
                        BaseMessageBean baseMessageBean = GsonKit.jsonToBean(s, BaseMessageBean.class);
                        // Code 200 shows a success toast and posts the refresh event; any other
                        // code shows the server's own message.
                        if (baseMessageBean.getCode().equals("200")) {
                            ToastUtils.show("加入成功！");
                            EventBus.getDefault().post("更新CP列表");
                        } else {
                            ToastUtils.show(baseMessageBean.getMsg());
                        }
                    }
                });

    }


}
