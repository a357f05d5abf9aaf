/*
 * Shows a list of image URLs, one per ViewPager page, with a row of dot indicators. start packs
 * the URLs and starting index into the Intent; onCreate sets the layout and initView reads them
 * back, fills ImagePagerAdapter, jumps to the index and builds one dot per URL. The page-change
 * listener keeps the dot at the current index selected, and a tap on an image finishes the
 * activity.
 */
package com.elsanex.toyo.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.elsanex.toyo.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import me.valmetor.base.base.BaseActivity;

public class ImagePagerActivity extends BaseActivity {


    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_IMG_URLS = "imgUrls";
    private LinearLayout guideGroup;
    private List<View> guideViews = new ArrayList<>();
    private int position;
    private ViewPager viewPager;
    private ArrayList<String> imgUrls;

    /**
     * The list is copied into an ArrayList because the Intent extra needs that type; a null
     * pathList throws NullPointerException here. For example, start(ctx, [a, b, c], 1) opens on b.
     */
    public static void start(Context context, List<String> pathList, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMG_URLS, new ArrayList<>(pathList));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override

    protected void initView()
    {
        viewPager = findViewById(R.id.viewPager);
        guideGroup = findViewById(R.id.guideGroup);
        // Must run before the adapter is filled and the page and dots are set, since it loads
        // imgUrls and position; the views found above exist because onCreate calls setContentView
        // first.
        getIntentData();
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(this);
        mAdapter.setImageUrls(imgUrls);
        viewPager.setAdapter(mAdapter);

        //切换页面时更新小圆点
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the dot whose index equals the new page is selected, which drives its
                // selector_guide_bg state; with three pages and position 2 the dots become off,
                // off, on.
                for (int i = 0; i < guideViews.size(); i++) {
                    guideViews.get(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //设置当前位置
        viewPager.setCurrentItem(position);

        //初始化小圆点
        addGuideViews(guideGroup, position, imgUrls);

        //退出页面
        viewPager.setOnClickListener(view -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        initView();
    }

    @Override
    protected void onDestroy() {
        guideViews.clear();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void startAnimation() {
        // Same fade pair as endAnimation, so opening and closing the viewer look alike.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void endAnimation() {
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }


    /**
     * 获取Intent传来的数据
     */
    private void getIntentData() {
        // A missing position falls back to 0; a missing URL list leaves imgUrls null, which the
        // adapter and addGuideViews both tolerate.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        imgUrls = getIntent().getStringArrayListExtra(EXTRA_IMG_URLS);
    }

    //初始化小圆点指示器
    private void addGuideViews(LinearLayout guideGroup, int position, ArrayList<String> imgUrls) {
        // A null or empty list adds no dots. Each dot is sized from the dimension resources and
        // starts selected only at the starting index, matching what onPageSelected later does.
        if (imgUrls != null && imgUrls.size() > 0) {
            guideViews.clear();
            for (int i = 0; i < imgUrls.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.selector_guide_bg);
                view.setSelected(i == position);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.gudieview_width),
                        getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
                // The 10 is raw pixels, not density-scaled, and is the left gap before each dot.
                layoutParams.setMargins(10, 0, 0, 0);
                guideGroup.addView(view, layoutParams);
                guideViews.add(view);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching a touch is printed and the event reported as
        // unconsumed instead of ending the process.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates each page on demand; the page View itself is the key object ViewPager passes back to
     * isViewFromObject and destroyItem.
     */
    private static class ImagePagerAdapter extends PagerAdapter {

        private List<String> imageUrls = new ArrayList<>();

        private LayoutInflater inflater;
        private Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setImageUrls(List<String> imageUrls) {
            if (imageUrls != null) {
                // Null is ignored so the empty default list stays; a non-null list is kept by
                // reference, not copied.
                this.imageUrls = imageUrls;
            }
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated root is cast to FrameLayout below, so trends_item_pager_image must have
            // a FrameLayout root.
            View imageLayout = inflater.inflate(R.layout.trends_item_pager_image, container, false);
            if (imageLayout != null) {
                final PhotoView imageView = (PhotoView) imageLayout.findViewById(me.valmetor.base.R.id.image);
                // A centered spinner is layered over the image while Glide loads.
                ProgressBar loadingBar = new ProgressBar(context);
                final FrameLayout.LayoutParams layoutParams
                        = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                loadingBar.setLayoutParams(layoutParams);
                ((FrameLayout) imageLayout).addView(loadingBar);
                String url = imageUrls.get(position);
                // thumbnail(0.1f) first shows a copy at a tenth of the full size. Both callbacks
                // return false so Glide still handles the result itself; the spinner is removed
                // only on success and stays after a failure.
                Glide.with(context)
                        .load(url)
                        .thumbnail(0.1f)
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onResourceReady(Drawable resource
                                    , Object model
                                    , Target<Drawable> target
                                    , DataSource dataSource
                                    , boolean isFirstResource) {
                                ((FrameLayout) imageLayout).removeView(loadingBar);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e
                                    , Object model
                                    , Target<Drawable> target
                                    , boolean isFirstResource) {
                                return false;

                            }
                        })
                        .into(imageView);
                // The cast works only because the adapter is built with this activity as its
                // context; tapping any image closes the viewer.
                imageView.setOnClickListener(v -> ((ImagePagerActivity) context).finish());

                container.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removes exactly the View that instantiateItem returned.
            container.removeView((View) view);
        }

        /**
         * No paging state is saved, and restoreState ignores whatever it receives.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
}
