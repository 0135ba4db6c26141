/*
 * Abstract base that combines view injection with the component interfaces and declares no
 * members.
 */
package app.di;

import app.component.Component;
import app.inject.ViewInjector;

public abstract class BaseFragment implements ViewInjector,
    dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.c_2.c_3, Component
{

}
