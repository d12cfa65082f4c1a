// Stand-in for material-dialogs' MaterialDialog under its shortened name (com.afollestad.materialdialogs.f), written from this app's calls: an AlertDialog whose buttons call their callbacks.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class f extends AlertDialog {

    protected f(final a builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.onPositive != null) {
                        builder.onPositive.a(f.this);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.onNegative != null) {
                        builder.onNegative.a(f.this);
                    }
                }
            });
        }
    }

    public interface j {
        void a(f dialog);
    }

    public static class a {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        j onPositive;
        j onNegative;

        public a(Context context) {
            this.context = context;
        }

        public a a(int titleRes) {
            return a(context.getString(titleRes));
        }

        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        public a b(CharSequence content) {
            this.content = content;
            return this;
        }

        public a b() {
            return c("Yes");
        }

        public a c(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public a b(int negativeRes) {
            return d(context.getString(negativeRes));
        }

        public a d(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public a a(j onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public a b(j onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public f c() {
            f dialog = new f(this);
            dialog.show();
            return dialog;
        }
    }
}
