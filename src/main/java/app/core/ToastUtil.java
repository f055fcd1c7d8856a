/*
 * Shows toasts from a resource id or a string, on the AppSettings context unless a context is
 * passed.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public abstract class ToastUtil {
    public static void showShort(int id) {
        Toast.makeText(AppSettings.getInstance().getContext(), id, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int id) {
        Toast.makeText(AppSettings.getInstance().getContext(), id, Toast.LENGTH_LONG).show();
    }

    /**
     * Only this overload skips null or empty text; the others hand their argument straight to
     * Toast.makeText.
     */
    public static void showShort(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Toast.makeText(AppSettings.getInstance().getContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the caller's context, so it doesn't depend on AppSettings holding one.
     */
    public static void showLong(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }
}
