// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base.entity.MultiItemEntity),
// which the registry does not serve: an item that tells BaseMultiItemQuickAdapter its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
