package app.submissions2;

import androidx.lifecycle.a0_2;

/**
 * Holds no state and has only a public no-argument constructor.
 */
public class SubmissionsViewModel extends a0_2 {

    public SubmissionsViewModel()
    {
    }

}
