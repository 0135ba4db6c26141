/* Stand-in for material-dialogs' DialogAction (see MaterialDialog.java): the button pressed. */
package com.afollestad.materialdialogs;

/**
 * No NEUTRAL, which material-dialogs also has.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
