// Stand-in for material-dialogs' MaterialDialog (com.afollestad.materialdialogs.MaterialDialog), written from this app's calls; the dialog is com.afollestad.materialdialogs.f.
package com.afollestad.materialdialogs;

import android.content.Context;

public class MaterialDialog extends f {

    MaterialDialog(Builder builder) {
        super(builder);
    }

    public interface j extends f.j {
        void a(MaterialDialog dialog);

        @Override
        default void a(f dialog) {
            a((MaterialDialog) dialog);
        }
    }

    public static class Builder extends f.a {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public f c() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
