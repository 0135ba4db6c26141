/*
 * Contract for a component that injects dependencies into a ListFragment.
 */
package app.submissions;

import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;

public interface FragmentInjector {

    void inject(ListFragment fragment);
}
