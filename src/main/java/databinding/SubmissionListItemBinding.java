/*
 * Holds the views of one submission row and fills them. setSubmission writes the species and
 * message text, and setSubmittedText writes the date line, which the caller formats and passes in
 * on its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * The views of submission_list_item and what they show (hand-written: the data-binding runtime
 * is not built). w is the row's root view.
 */
public class SubmissionListItemBinding {

    public final View w;
    public final View itemLayout;
    public final TextView speciesName;
    public final TextView speciesMessage;
    public final TextView submitDate;

    private SubmissionListItemBinding(View root) {
        w = root;
        itemLayout = root.findViewById(R.id.item_layout);
        speciesName = root.findViewById(R.id.species_name);
        speciesMessage = root.findViewById(R.id.species_message);
        submitDate = root.findViewById(R.id.submit_date);
    }

    public static SubmissionListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new SubmissionListItemBinding(inflater.inflate(R.layout.submission_list_item, parent, attach));
    }

    /**
     * Only species and message are set here, and the date keeps its old text until
     * setSubmittedText runs, so a reused row needs both calls. A null species or message shows as
     * empty text.
     */
    public void setSubmission(Submission submission) {
        speciesName.setText(submission.species);
        speciesMessage.setText(submission.message);
    }

    public void setSubmittedText(String text) {
        submitDate.setText(text);
    }
}
