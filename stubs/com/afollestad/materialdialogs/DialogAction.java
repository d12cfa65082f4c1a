// Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs.DialogAction), written from this app's calls: which button a callback answers.
package com.afollestad.materialdialogs;

/**
 * No NEUTRAL constant in this stub; the library's enum has one.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
