/*
 * RecyclerView adapter that shows the submissions list of a ListFragment, one data-bound row per
 * Submission. onCreateViewHolder inflates a row binding and wraps it in a SubmissionViewHolder,
 * which sets the row's click listener once; onBindViewHolder then fills that binding for a
 * position. The list is assigned from outside, and a null list counts as empty.
 */
package app.submissions;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.input.NavigationClickListener;
import app.listeners.ViewCallback;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import databinding.SubmissionListItemBinding;

import app.expansion.ResourceUtils;

import org.joda.time.DateTime;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SubmissionAdapter  extends RecyclerView.Adapter {

    public final ListFragment fragment;
    /**
     * Rows index into this list by position; it stays null until assigned.
     */
    public List<Submission> submissions;
    public ViewCallback holderFactory;

    public SubmissionAdapter(ListFragment fragment) {
        new AtomicBoolean();
        this.fragment = fragment;
        Glide.with(fragment);
    }

    @Override
    public int getItemCount() {
        return (submissions != null) ? submissions.size() : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        SubmissionListItemBinding binding = SubmissionListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false);
        return new SubmissionViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubmissionViewHolder holder = (SubmissionViewHolder) viewHolder;
        Submission submission = submissions.get(position);
        // The row view carries the submission's uid under the R.id.item_id tag.
        holder.binding.itemLayout.setTag(R.id.item_id, submission.uid);
        holder.binding.setSubmission(submission);

        /* Set the submitted date */
        String submittedMessage = null;
        // A submission with a date shows the returned string inside Posted %s; one without a date
        // shows the not-yet-submitted resource string.
        if (submission.submitDate != null) {
            DateTime dateTime = submission.submitDate;
            String prettyString = androidx.databinding.a_2.z(dateTime);
            submittedMessage = String.format("Posted %s", prettyString);
        } else {
            submittedMessage = ResourceUtils.getString(R.string.submissions_not_yet_submitted);
        }
        holder.binding.setSubmittedText(submittedMessage);
    }

    public class SubmissionViewHolder extends RecyclerView.ViewHolder {

        public SubmissionListItemBinding binding;

        public final SubmissionAdapter adapter = SubmissionAdapter.this;

        public SubmissionViewHolder(SubmissionListItemBinding binding) {
            super(binding.w);
            this.binding = binding;

            // Set once per holder rather than on each bind, so a recycled row keeps the same
            // listener.
            this.binding.itemLayout.setOnClickListener(new NavigationClickListener(this, 5));
        }
    }
}
