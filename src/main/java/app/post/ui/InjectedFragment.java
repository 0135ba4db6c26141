package app.post.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import checks.StateChecks;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import components.ComponentHolder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import fragments.BaseFragment;

import viewmodels.FragmentContextHelper;

/**
 * Fragment base that wraps its context and injects its dependencies once through a lazily built
 * component.
 */
public abstract class InjectedFragment extends BaseFragment implements ComponentHolder {

    public ContextWrapper contextWrapper;

    public volatile FragmentComponentManager componentManager;

    public final Object lock = new Object();
    public boolean injected = false;

    /**
     * Context creation is shared by the attach callbacks and f0 so the wrapper is made only once.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.f0();
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(context, this);
        }
    }

    @Override
    public void B0(Activity activity) {
        this.N = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        // A retained fragment re-attached to another activity would keep a wrapper bound to the
        // old one, so this fails fast.
        StateChecks.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater J0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.J0(savedInstanceState);
        // Inflated views get a context tied to this fragment, so views can reach its component.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking; the volatile field makes the created manager visible to other
        // threads.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void C0(Context context) {
        super.C0(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory N() {
        return FragmentContextHelper.createFactory(this, super.N());
    }

    @Override
    public Context f0() {
        // Before attach there is no base context; null is returned rather than wrapping null.
        if (super.f0() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * The flag is set before injecting, so a second attach callback does not inject twice.
     */
    public void injectIfNeeded() {
        if (!injected) {
            // The cast requires every subclass to be a PostFragment.
            injected = true;
            ((PostFragmentInjector) generatedComponent()).injectPostFragment((PostFragment) this);
        }
    }
}
