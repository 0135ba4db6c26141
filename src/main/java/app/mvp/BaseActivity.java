package app.mvp;

import logging.Logger;
import app.text.StringUtils;

import e.i_2;

public abstract class BaseActivity<P> extends i_2 implements MvpView {

    public void showTitledMessage(String message, String title) {
        showTitledMessage(message, title);
    }

    @Override
    public void showError(String message, Throwable t) {
        // Only logs; nothing is shown to the user.
        Logger.error(t, "Error: %s", message);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // Empty titles reach only the superclass; o0() never receives them.
        if (StringUtils.isNotEmpty(title)) {
            o0().v(title);
        }
    }
}
