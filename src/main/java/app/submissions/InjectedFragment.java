/*
 * Fragment base that, when attached, wraps the host context in a ContextWrapper and injects itself
 * once from a lazily created fragment component. Both onAttach overloads call attachContextWrapper
 * and then injectOnce, and getContext hands out the stored wrapper instead of the raw context. The
 * component is built from the application component on first request and cached. injectOnce casts
 * this to ListFragment, so only a ListFragment subclass can be injected.
 */
package app.submissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.lucid.util.LucidUtils;

import app.di.AppComponent;
import app.mvp.BaseFragment;

import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;

import components.ComponentHolder;

public abstract class InjectedFragment extends BaseFragment implements ComponentHolder {

    // The ComponentManager and its lock.
    public volatile AppComponent.FragmentCImpl componentManager;
    public final Object lock = new Object();
    public ContextWrapper contextWrapper;
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A repeated attach passes this check only if the stored wrapper wraps this same Activity;
        // a different Activity fails it.
        LucidUtils.checkStateFormatted(contextWrapper == null
                || contextWrapper.getBaseContext() == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        attachContextWrapper();
        injectOnce();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a new wrapper of its own context, not around the stored
        // contextWrapper.
        return inflater.cloneInContext(
                new ContextWrapper(inflater.getContext()));    }

    @Override
    public Context getContext() {
        // Null comes back only while detached with no wrapper ever made; once created, the wrapper
        // is returned even after detach.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        attachContextWrapper();
        return contextWrapper;

    }

    public final void attachContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new ContextWrapper(context);
        }
    }


    @Override
    public final Object generatedComponent() {
        // Double-checked on the volatile field under lock, so concurrent callers end up sharing
        // one component.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = AppComponent.get().activityComponent().fragmentComponent();
                }
            }
        }
        return componentManager;
    }

    public void injectOnce() {
        if (!injected) {
            // The flag is set before inject runs, so if inject throws, later attaches do not try
            // again.
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((ListFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContextWrapper();
        injectOnce();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory: no view models are injected.
        return super.getDefaultViewModelProviderFactory();
    }
}
