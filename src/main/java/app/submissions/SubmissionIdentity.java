/*
 * Reads the submission screen's uid from its argument bundle and fails early when it is absent.
 */
package app.submissions;

import android.os.Bundle;

/**
 * The submission screen's argument: the uid ListToViewArgs writes under "uid".
 */
public class SubmissionIdentity {

    public final String submissionUid;

    public SubmissionIdentity(String submissionUid) {
        this.submissionUid = submissionUid;
    }

    public static SubmissionIdentity fromBundle(Bundle bundle) {
        String uid = bundle.getString("uid");
        // Failing here keeps the screen from loading a submission with a null uid.
        if (uid == null) {
            throw new IllegalArgumentException("Required argument \"uid\" is missing");
        }
        return new SubmissionIdentity(uid);
    }

    public String getSubmissionUid() {
        return submissionUid;
    }
}
