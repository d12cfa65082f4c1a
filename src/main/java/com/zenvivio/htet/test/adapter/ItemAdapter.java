package com.zenvivio.htet.test.adapter;

/**
 * Named only by DismissOnErrorListener, which nothing creates.
 */
final class ItemAdapter {
    static final class ItemViewHolder {
    }
}
