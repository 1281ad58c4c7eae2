/*
 * Declares a two-step view setup; ViewInitializer.initialize always calls setupView before
 * initData.
 */
package com.telberel.rhythmschool.client.common.base.activity;

/**
 * 统一调用页面控件的初始方法
 */

public interface BaseView {
    void setupView();

    void initData();

    final class ViewInitializer {
        public static void initialize(BaseView view) {
            view.setupView();
            view.initData();
        }
    }
}
