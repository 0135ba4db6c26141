/*
 * Abstract base for dialog fragments that combines several injector interfaces with the fragment
 * callback and component interfaces, without members.
 */
package app.di;

import app.component.Component;
import app.fragment.FragmentContextHelper;
import app.inject.DialogInjector;
import app.post.ui.PostFragmentInjector;
import app.submissions.FragmentInjector;

public abstract class BaseDialogFragment implements FragmentInjector,
    PostFragmentInjector, DialogInjector, FragmentContextHelper.FragmentCallback,
    Component
{

}
