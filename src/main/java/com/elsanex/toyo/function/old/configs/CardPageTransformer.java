package com.elsanex.toyo.function.old.configs;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.elsanex.toyo.R;
import com.elsanex.toyo.function.old.cp.adapter.CardPagerSource;

/**
 * The card pager's look (CpCommendActivity): while enabled, the card in the middle is full size
 * and raised to the adapter's highest elevation; the cards beside it shrink
 * and sink the further they are from the middle.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    private final ViewPager viewPager;
    private final CardPagerSource source;
    private boolean enabled;

    public CardPageTransformer(ViewPager viewPager, CardPagerSource source) {
        this.viewPager = viewPager;
        this.source = source;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = enabled ? 1f - (1f - MIN_SCALE) * offset : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        CardView card = page.findViewById(R.id.cardView);
        if (card != null) {
            // CpCardPagerAdapter allows up to 7 times the base elevation.
            card.setCardElevation(source.getCardElevation() * (enabled ? 1f + 6f * (1f - offset) : 1f));
        }
    }
}
