package com.zenvivio.htet.test.adapter;

import com.a.a.p;
import com.a.a.u;
import com.zenvivio.htet.dialog.LoadingDialog;

final class DismissOnErrorListener implements p.a {
    final ItemAdapter.ItemViewHolder owner;

    DismissOnErrorListener(ItemAdapter.ItemViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void a(u error) {
        LoadingDialog.dismiss();
    }
}
