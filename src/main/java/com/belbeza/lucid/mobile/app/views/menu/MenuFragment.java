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

import dialog.BaseDialogFragment;

import menu.MenuClickHandler;
import menu.MenuListener;

import java.util.ArrayList;

/**
 * Bottom-sheet dialog that lists menu items from the "_menu_items" argument and forwards clicks
 * through the adapter's listener.
 */
public class MenuFragment extends BaseDialogFragment {

    public MenuAdapter adapter;
    public MenuListener listener;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before any view exists, so mergeArguments can fill it and
        // onCreateView can attach it.
        adapter = new MenuAdapter(getContext());
        adapter.listener = new MenuClickHandler(this);
        mergeArguments();
    }

    private void mergeArguments() {
        Bundle args = arguments;

        if(args != null){
            // A missing key leaves the adapter's current items untouched; an empty list clears
            // them.
            final ArrayList items = args.getParcelableArrayList("_menu_items");

            if(items != null){
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), theme);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements MenuListener, so it may stay
        // null.
        if(context instanceof MenuListener)
            listener = (MenuListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_menu, container ,false);
        // Binding must precede the next line, because recyclerView is null until ButterKnife
        // assigns it.
        ButterKnife.bind(this, view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }
}
