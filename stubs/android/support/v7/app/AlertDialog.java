package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the Android support library's AlertDialog: its Builder, handed on to the
 * framework's android.app.AlertDialog.Builder.
 */
public class AlertDialog {
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        /** The title. */
        public Builder a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** The message. */
        public Builder b(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** The positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** The negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** The positive button, labelled with the platform's OK. */
        public Builder a(DialogInterface.OnClickListener listener) {
            setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** The negative button, labelled with the platform's Cancel. */
        public Builder b(DialogInterface.OnClickListener listener) {
            setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        /** What runs when the dialog is cancelled. */
        public Builder a(DialogInterface.OnCancelListener listener) {
            setOnCancelListener(listener);
            return this;
        }

        /** Creates the dialog. */
        public android.app.AlertDialog a() {
            return create();
        }
    }
}
