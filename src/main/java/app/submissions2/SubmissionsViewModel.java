/*
 * A view model with no state or behaviour beyond the ViewModel base class.
 */
package app.submissions2;

import androidx.lifecycle.ViewModel;

public class SubmissionsViewModel extends ViewModel {

    public SubmissionsViewModel()
    {
    }

}
