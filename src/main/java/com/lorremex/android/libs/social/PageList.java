/*
 * ArrayList of PageEntry filled by FacebookPagesCallback; toSelectionList turns it into a JSON
 * array of each entry's toJson, in list order.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.JsonHelper;

import java.util.ArrayList;

public class PageList extends ArrayList<PageEntry> {

    PageList(int count) {
        super(count);
    }

    public JsonHelper toSelectionList() {
        JsonHelper list = JsonHelper.createArray();
        for (PageEntry item : this) {
            list.append(item.toJson());
        }

        return list;
    }

}
