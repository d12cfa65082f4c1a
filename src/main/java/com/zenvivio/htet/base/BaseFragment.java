package com.zenvivio.htet.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.f;
import com.zenvivio.htet.R;

public abstract class BaseFragment extends Fragment {

    /**
     * This method shows an no network dialog.
     */
    public final void showNoNetworkDialog(Context context, String msg) {
        new f.a(context)
                .a(R.string.no_network)
                .b(msg)
                .b()
                .b(R.string.no)
                .a(new f.j() {
                    @Override
                    public void a(f materialDialog) {
                        onRetry();
                    }
                })
                .b(new f.j() {
                    @Override
                    public void a(f materialDialog) {
                        materialDialog.dismiss();
                    }
                })
                .c();
    }

    public final void showErrorDialog(Context context, String msg) {
        new f.a(context)
                .a(R.string.error)
                .b(msg)
                .b(R.string.ok)
                .b(new f.j() {
                    @Override
                    public void a(f materialDialog) {
                        materialDialog.dismiss();
                    }
                })
                .c();
    }

    protected abstract void onRetry();
}
