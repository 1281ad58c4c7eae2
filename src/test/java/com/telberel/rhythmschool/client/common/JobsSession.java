package com.telberel.rhythmschool.client.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Small screen actions the vote and exam job tests share. */
public final class JobsSession {
    private JobsSession() {
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String toast() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps a view and lets the main looper run (the bound clicks take one tap per frame). */
    public static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays out a list shown on screen and taps the row at a position (or a view of it). */
    public static void tapRow(RecyclerView list, int position, int childId) {
        View row = row(list, position);
        click(childId == 0 ? row : row.findViewById(childId));
    }

    /** Lays out a list shown on screen and gives the row view at a position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the picker dialog shown last, at the given wheel position when it has a wheel. */
    public static void pick(int index) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View wheel = Shadows.shadowOf(dialog).getView();
        if (wheel instanceof NumberPicker) {
            ((NumberPicker) wheel).setValue(index);
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a view of the dialog fragment shown under a tag. */
    public static void tapInDialog(FragmentManager fragments, String tag, int viewId) {
        click(((DialogFragment) fragments.findFragmentByTag(tag)).getView().findViewById(viewId));
    }
}
