package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Creates the component lazily through the manager and injects the application before the platform
 * onCreate runs.
 */
public abstract class HiltBaseApplication extends Application implements GeneratedComponentManager<Object> {

  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        // Until the generated component is built, a component whose inject has nothing to do
        // (LucidApplication has no injected members).
        @Override public Object get() {
          return (ApplicationInjector) application -> { };
        }
      });

  @Override public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override public void onCreate() {
    ((ApplicationInjector) componentManager.generatedComponent()).inject((LucidApplication) this);
    super.onCreate();
  }

}
