/*
 * Abstract base that only combines application injection with component interfaces.
 */
package app.di;

import app.component.Component;

public abstract class BaseService implements ApplicationInjector,
    dagger.hilt.android.internal.managers.c_2.a_2, Component
{

}
