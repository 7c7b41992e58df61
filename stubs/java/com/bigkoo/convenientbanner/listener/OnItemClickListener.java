/*
 * Small stand-in for OnItemClickListener of the ConvenientBanner library (com.bigkoo:convenientbanner),
 * written from the app's callers.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /**
     * @param position index of the clicked page in the list given to setPages
     */
    void onItemClick(int position);
}
