package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import androidx.fragment.app.Fragment;

/**
 * The camera screen's preview of a taken picture; its back button (ClickListener kind 2) returns to
 * the camera.
 */
public class PreviewFragment extends Fragment {
}
