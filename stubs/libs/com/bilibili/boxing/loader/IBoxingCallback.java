// Stand-in for Boxing (not served by any registry): only the members this app calls.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
