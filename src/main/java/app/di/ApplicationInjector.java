/*
 * Component contract; HiltBaseApplication.onCreate calls inject before super.onCreate.
 */
package app.di;

public interface ApplicationInjector {

  void inject(LucidApplication application);
}
