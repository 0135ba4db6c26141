package app.camera2;

import app.mvp.BaseFragment;

/**
 * Shows a titled message from a fragment, on the thread it is run on.
 */
public final class ShowMessageRunnable implements Runnable {

    public final BaseFragment fragment;
    public final String title;
    public final String message;
    public final int kind;

    public ShowMessageRunnable(BaseFragment fragment, String title, String message, int kind) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Title and message are used as given at construction; the caller picks the thread by
        // where it runs this.
        fragment.showMessage(title, message);
    }
}
