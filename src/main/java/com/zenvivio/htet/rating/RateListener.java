/*
 * Callback for a button click identified by an int. The default does nothing, so implementers
 * override it only if needed.
 */
package com.zenvivio.htet.rating;

public interface RateListener {

    default void onClickButton(int which) {
    }
}
