package cc.cloudist.acplibrary;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the unserved ACProgressFlower library: a progress dialog that shows its text. */
public class ACProgressFlower extends ProgressDialog {

    private ACProgressFlower(Context context, String text) {
        super(context);
        setMessage(text);
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The direction is ignored here, unlike the library, whose flower spins the chosen way.
         */
        public Builder direction(int direction) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, text);
        }
    }
}
