/*
 * Fragment base that wraps its context and injects dependencies once, on first attach. Both
 * onAttach overloads make sure a ContextWrapper around the base context exists and then call
 * injectIfNeeded. The component is created lazily with double-checked locking and cached in a
 * volatile field. getContext and the layout inflater hand out wrapped contexts rather than the raw
 * one.
 */
package app.post.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.di.AppComponent;
import app.lucid.util.LucidUtils;
import app.mvp.BaseFragment;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import components.ComponentHolder;

public abstract class InjectedFragment extends BaseFragment implements ComponentHolder {

    public ContextWrapper contextWrapper;

    public volatile AppComponent.FragmentCImpl componentManager;

    public final Object lock = new Object();
    public boolean injected = false;

    /**
     * Builds the wrapper only once; later calls keep the first wrapper.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new ContextWrapper(context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A repeat attach passes only if its activity is the existing wrapper's base context; with
        // no wrapper yet, any activity passes.
        LucidUtils.checkStateFormatted(
                contextWrapper == null || contextWrapper.getBaseContext() == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        // Injection comes after the wrapper exists, so injected code that calls getContext already
        // gets the wrapped context.
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater's context in a new ContextWrapper, so views inflated
        // through it see a wrapped context.
        return inflater.cloneInContext(new ContextWrapper(inflater.getContext()));
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips the lock once the component is set. The inner check under the lock
        // stops two threads from both building one, and volatile makes the write visible to the
        // unlocked read.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = AppComponent.get().activityComponent().fragmentComponent();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return super.getDefaultViewModelProviderFactory();
    }

    @Override
    public Context getContext() {
        // Before attach, with no wrapper, this returns null like the base class; otherwise the
        // wrapper is created if needed and returned in place of the raw context.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public void injectIfNeeded() {
        // The flag is set before injecting and both onAttach overloads call this, so injection
        // runs at most once; the cast means only a PostFragment subclass can pass.
        if (!injected) {
            injected = true;
            ((PostFragmentInjector) generatedComponent()).injectPostFragment((PostFragment) this);
        }
    }
}
