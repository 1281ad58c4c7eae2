// Stand-in for Toasty (not served by any registry): only the members this app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/** Short toasts whose text sits on a background colored by kind. */
public class Toasty {
    public static Toast info(Context context, CharSequence message) {
        return make(context, message, 0xFF3F51B5);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, 0xFF388E3C);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, 0xFFFFA900);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, 0xFFD50000);
    }

    /**
     * Unlike Toasty, which by default shows the kind's icon beside the text, this stub shows only
     * the text.
     */
    @SuppressWarnings("deprecation")
    private static Toast make(Context context, CharSequence message, int color) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setText(message);
        toast.setView(view);
        return toast;
    }
}
