/*
 * Defines the two row levels of an expandable list for the BaseRecyclerViewAdapterHelper adapter.
 * Level0Item is a parent row with staff and total fields, and its child type is Level1Item, which
 * carries an order count, an amount and an order type. Each level returns the same number from
 * getLevel and getItemType: 0 for parents and 1 for children. The adapter reads these numbers to
 * choose the row layout and to handle expanding.
 */
package com.evdavel.jxmanagerA.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class Level0Item extends AbstractExpandableItem<Level0Item.Level1Item> implements MultiItemEntity {
    public String amount;
    public String count;
    public String identity;
    /**
     * Starts as an empty ArrayList; it is a field of this class, distinct from the sub-item list
     * kept by AbstractExpandableItem.
     */
    public List<Level1Item> level1Items = new ArrayList<>();
    public String jobNumber;
    public String staffName;
    public String staffId;
    public int position;

    public Level0Item() {
    }


    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Extends AbstractExpandableItem without a type argument, unlike Level0Item.
     */
    public static class Level1Item extends AbstractExpandableItem implements MultiItemEntity {
        public String orderCount ;
        public String orderAmount;
        public int orderType;

        public Level1Item(String orderCount, String orderAmount,int orderType) {
            this.orderCount = orderCount;
            this.orderAmount = orderAmount;
            this.orderType = orderType;
        }

        @Override
        public int getLevel() {
            return 1;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

}
