/* Stand-in for material-dialogs' Theme (see MaterialDialog.java): light or dark dialogs. */
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT,
    DARK
}
