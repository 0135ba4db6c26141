/*
 * Lists the saved submissions through a presenter. The presenter is attached and reloaded each
 * time the fragment starts, and detached when it stops. The presenter calls back into
 * showSubmissions, which replaces the adapter's list and shows or hides the empty view. A row
 * carries its submission uid in its item_id tag: onViewSelected navigates to the view screen with
 * that uid, and onViewClicked navigates to the post screen.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.input.MenuClickListener;
import app.listeners.ViewCallback;
import app.listeners.ViewClickListener;
import app.submissions.InjectedFragment;
import app.submissions.ListToPostArgs;
import app.submissions.ListToViewArgs;
import app.submissions.SubmissionAdapter;
import app.submissions.SubmissionListPresenter;
import app.submissions.SubmissionsView;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.mobile.ricedoctor_assam.R;

import databinding.FragmentSubmissionsListBinding;

import java.util.List;

import logging.Logger;

/**
 * The submissions kept on this device, newest last: a tap opens one, the button posts a new one.
 */
public class ListFragment extends InjectedFragment implements SubmissionsView, ViewCallback, ViewClickListener {

    /**
     * Not assigned in this class. It must already be in place when onStart runs.
     */
    public SubmissionListPresenter presenter;
    public FragmentSubmissionsListBinding binding;
    public SubmissionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSubmissionsListBinding.inflate(inflater, container, false);
        adapter = new SubmissionAdapter(this);
        adapter.holderFactory = this;
        binding.listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.listView.setAdapter(adapter);
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        binding.toolbar.setNavigationOnClickListener(new MenuClickListener(this, 5));
        binding.fab.setOnClickListener(new app.listeners2.ViewClickListener(this, 2));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is attached before the load, so the loaded results have a view to reach.
        presenter.attach(this);
        presenter.loadSubmissions();
    }

    @Override
    public void onStop() {
        // Detached before super.onStop, so no results reach the view after the fragment stops.
        presenter.detach();
        super.onStop();
    }

    @Override
    public void showSubmissions(List<Submission> submissions) {
        Logger.debug("showSubmissions: %d", submissions.size());
        // The whole list is replaced, so a full notifyDataSetChanged follows. An empty list shows
        // emptyView instead.
        adapter.submissions = submissions;
        adapter.notifyDataSetChanged();
        binding.emptyView.setVisibility(submissions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A row: its submission opens. */
    @Override
    public void onViewSelected(int position, View view) {
        // Rows without an item_id tag are ignored.
        String uid = (String) view.getTag(R.id.item_id);
        if (uid != null) {
            Navigation.findNavController(view).navigate(new ListToViewArgs(uid, null));
        }
    }

    /** The button: a new submission. */
    @Override
    public void onViewClicked(View view) {
        // A new post starts with an empty species name.
        Navigation.findNavController(view).navigate(new ListToPostArgs("", null));
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are only logged and never shown to the user.
        Logger.info(message);
    }

    @Override
    public void setLoading(boolean active) {
    }
}
