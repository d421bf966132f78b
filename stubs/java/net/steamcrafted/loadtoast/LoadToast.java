package net.steamcrafted.loadtoast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the unserved LoadToast library: a toast that shows progress, then success or error. */
public class LoadToast {
    private final Context context;
    private String text = "";

    public LoadToast(Context context) {
        this.context = context;
    }

    public LoadToast setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Colours and translation are ignored here, unlike the library, which styles its toast with
     * them.
     */
    public LoadToast setTextColor(int color) {
        return this;
    }

    public LoadToast setBackgroundColor(int color) {
        return this;
    }

    public LoadToast setProgressColor(int color) {
        return this;
    }

    public LoadToast setTranslationY(int pixels) {
        return this;
    }

    public void success() {
        Toast.makeText(context, text + " \u2714", Toast.LENGTH_SHORT).show();
    }

    public void error() {
        Toast.makeText(context, text + " \u2718", Toast.LENGTH_SHORT).show();
    }
}
