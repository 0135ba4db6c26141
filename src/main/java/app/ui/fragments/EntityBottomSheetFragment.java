/*
 * Shows a bottom sheet whose clickable actions are found by tag rather than by id. After inflation
 * every view in the layout is visited. Each view tagged with text starting with "action:" gets a
 * FragmentClickDispatcher of kind 0. That dispatcher forwards the click to the listener captured
 * in onAttach and then dismisses the sheet.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.listeners.ViewClickListener;

import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.ArrayList;
import java.util.List;

public class EntityBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set only when the host context implements ViewClickListener; otherwise it stays null and
     * clicks just dismiss the sheet.
     */
    public ViewClickListener listener;

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.entity_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        List<android.view.View> allChildren = new ArrayList<>();
        List<android.view.View> visitChildren = new ArrayList<>();

        visitChildren.add(view);
        while (!visitChildren.isEmpty()) {
            // Taking views from the front makes this a breadth-first walk. The root is included,
            // so a tagged root also becomes clickable.
            android.view.View visit = visitChildren.remove(0);
            allChildren.add(visit);

            if (!(visit instanceof ViewGroup)) {
                continue;
            }

            ViewGroup group = (ViewGroup) visit;
            for (int i = 0, size = group.getChildCount(); i < size; i++) {
                visitChildren.add(group.getChildAt(i));
            }
        }

        List<android.view.View> actionViews = new ArrayList<>();
        for (android.view.View child : allChildren) {
            // Tags are compared through toString, so a non-string tag whose text starts with
            // "action:" also matches.
            if ((child.getTag() != null) && (child.getTag().toString().startsWith("action:"))) {
                actionViews.add(child);
            }
        }

        for (android.view.View child : actionViews) {
            child.setOnClickListener(new app.ui.fragments.FragmentClickDispatcher(this, 0));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ViewClickListener) {
            this.listener = (ViewClickListener) context;
        }
    }
}
