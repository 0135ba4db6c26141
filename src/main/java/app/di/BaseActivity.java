/*
 * Abstract base that combines the injection, fragment-callback and component interfaces without
 * adding members.
 */
package app.di;

import app.component.Component;
import app.fragment.FragmentContextHelper;
import app.submissions2.SubmissionsInjector;

public abstract class BaseActivity implements SubmissionsInjector,
    FragmentContextHelper.ActivityCallback, dagger.hilt.android.internal.managers.f_2.a_2, Component
{

}
