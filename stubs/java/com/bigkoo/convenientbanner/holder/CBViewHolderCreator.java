/*
 * Small stand-in for CBViewHolderCreator of the ConvenientBanner library (com.bigkoo:convenientbanner),
 * written from the app's callers: the page layout and the Holder that binds it.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
