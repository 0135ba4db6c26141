/*
 * Base activity that lazily builds its activity component and has it inject the activity once. The
 * constructor registers a SubmissionsActivityInjector for when the context becomes available. That
 * listener casts generatedComponent() to SubmissionsInjector and calls inject.
 */
package app.submissions2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.di.AppComponent;

import components.ComponentHolder;

public abstract class InjectedActivity extends AppCompatActivity implements ComponentHolder {

    /**
     * volatile lets the double-checked locking in generatedComponent publish a fully built
     * component to other threads. Creation happens at most once, under lock.
     */
    public volatile AppComponent.ActivityCImpl _componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public InjectedActivity() {
        addOnContextAvailableListener(new SubmissionsActivityInjector(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory: no view models are injected.
        return super.getDefaultViewModelProviderFactory();
    }

    @Override
    public final Object generatedComponent() {
        if (_componentManager == null) {
            synchronized (lock) {
                if (_componentManager == null) {
                    _componentManager = AppComponent.get().activityComponent();
                }
            }
        }
        return _componentManager;
    }
}
