/*
 * Lets a pager read card views by position and their shared elevation.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import androidx.cardview.widget.CardView;

public interface CardPagerSource {
    int MAX_CARDS = 9;
    float getCardElevation();
    CardView getCardView(int position);
    int getCount();
}
