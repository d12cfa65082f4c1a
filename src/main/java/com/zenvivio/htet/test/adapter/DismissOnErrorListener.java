package com.zenvivio.htet.test.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvivio.htet.dialog.LoadingDialog;

/**
 * A Volley error listener that only closes the shared loading dialog. It is built with an
 * ItemAdapter view holder, which it keeps in owner.
 */
final class DismissOnErrorListener implements Response.ErrorListener {
    final ItemAdapter.ItemViewHolder owner;

    DismissOnErrorListener(ItemAdapter.ItemViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        LoadingDialog.dismiss();
    }
}
