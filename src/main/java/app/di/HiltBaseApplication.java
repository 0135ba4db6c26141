package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import o9.b_2;

/**
 * Creates the component lazily through the manager and injects the application before the platform
 * onCreate runs.
 */
public abstract class HiltBaseApplication extends Application implements b_2 {

  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {});

  @Override public final Object v() {
    return componentManager.v();
  }

  @Override public void onCreate() {
    ((ApplicationInjector) componentManager.v()).inject((LucidApplication) this);
    super.onCreate();
  }

}
