/*
 * Abstract base that only combines the lifecycle callback with the component interface.
 */
package app.di;

import app.component.Component;
import app.fragment.LifecycleHelper;

public abstract class BaseViewHolder implements LifecycleHelper.Callback, Component
{

}
