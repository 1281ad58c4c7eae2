// Stand-in for ConvenientBanner 2.1 (not served by any registry): only the members this app calls.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
