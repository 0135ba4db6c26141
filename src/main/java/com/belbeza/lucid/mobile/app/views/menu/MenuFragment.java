/*
 * Shows a list of menu items in a bottom-sheet dialog. onCreate builds the MenuAdapter, points its
 * listener at a MenuItemForwarder wrapping this fragment, and fills it from the "_menu_items"
 * argument list. onCreateView then inflates the layout, binds the RecyclerView and attaches that
 * same adapter. The fragment framework calls onAttach before onCreate and onCreate before
 * onCreateView, so the listener field is already set from the host and the adapter already exists
 * when the view needs it.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbeza.mobile.ricedoctor_assam.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.menu.MenuItemForwarder;
import app.menu.MenuItemListener;

import java.util.ArrayList;

public class MenuFragment extends BottomSheetDialogFragment {

    public MenuAdapter adapter;
    public MenuItemListener listener;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MenuAdapter(getContext());
        // Item events go to the forwarder, which holds this fragment, rather than to the listener
        // field directly.
        adapter.listener = new MenuItemForwarder(this);
        mergeArguments();
    }

    private void mergeArguments() {
        Bundle args = getArguments();

        // With no arguments, or no "_menu_items" entry, the adapter keeps whatever items it was
        // built with.
        if(args != null){
            final ArrayList items = args.getParcelableArrayList("_menu_items");

            if(items != null){
                // Clearing first makes the argument list replace the adapter's items rather than
                // add to them; duplicates in the list are kept as given.
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener stays null when the host context does not implement MenuItemListener.
        if(context instanceof MenuItemListener)
            listener = (MenuItemListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_menu, container ,false);
        ButterKnife.bind(this, view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }
}
