/*
 * Detects the soft keyboard opening and closing by watching how the window's visible height
 * changes on each global layout of the activity's decor view. attach creates a watcher, which
 * registers its layout listener, and then sets the callback, so any layout before that point skips
 * the null listener. The keyboardHeight field holds the last accepted visible height, not a
 * keyboard size, and the first layout only records it.
 */
package com.telberel.rhythmschool.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听器
 */
public class KeyboardHeightWatcher {
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private View rootView;

    private KeyboardHeightWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Each layout compares the current visible frame height with the stored one. Example: with
        // 1800 stored, the keyboard opens and the height drops to 1000, so onKeyboardShown(800)
        // fires and 1000 is stored; closing back to 1800 fires onKeyboardHidden(800). A change of
        // 200 or less, such as 1800 to 1750, reports nothing and keeps 1800 stored, so small
        // resizes never move the baseline.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                     @Override
                                                                     public void onGlobalLayout() {
                                                                         final Rect rect = new Rect();
                                                                         rootView.getWindowVisibleDisplayFrame(rect);
                                                                         final int displayHeight = rect.height();
                                                                         System.out.println("" + displayHeight);
                                                                         // Zero means nothing has been recorded yet, so this
                                                                         // layout only sets the baseline. If the frame itself
                                                                         // is 0 high, the next layout records again.
                                                                         if (keyboardHeight == 0) {
                                                                             keyboardHeight = displayHeight;
                                                                             return;
                                                                         }

                                                                         if (keyboardHeight == displayHeight) {
                                                                             return;
                                                                         }

                                                                         // The 200 threshold is in pixels, the unit of the
                                                                         // frame Rect, and the reported value is the height
                                                                         // drop itself.
                                                                         if (keyboardHeight - displayHeight > 200) {
                                                                             if (listener != null) {
                                                                                 listener.onKeyboardShown(keyboardHeight - displayHeight);
                                                                             }
                                                                             keyboardHeight = displayHeight;
                                                                             return;
                                                                         }

                                                                         if (displayHeight - keyboardHeight > 200) {
                                                                             if (listener != null) {
                                                                                 listener.onKeyboardHidden(displayHeight - keyboardHeight);
                                                                             }
                                                                             keyboardHeight = displayHeight;
                                                                             return;
                                                                         }
                                                                     }
                                                                 }
        );
    }

    int keyboardHeight;
    private KeyboardListener listener;

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 给一个Activity加软键盘的改变事件监听
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        new KeyboardHeightWatcher(activity).setListener(listener);
    }
}
