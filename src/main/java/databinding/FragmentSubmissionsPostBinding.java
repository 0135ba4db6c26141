/*
 * Looks up the post screen's views in a layout that is already inflated. The app bars and the
 * button sit in the root, and the form fields sit in a Content object scoped to the included
 * content view. The fragment fills the form and reads it back through content, and bind only
 * searches the view it is given without inflating anything.
 */
package databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.mobile.ricedoctor_assam.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of fragment_submissions_post (hand-written: the data-binding runtime is not built).
 */
public class FragmentSubmissionsPostBinding {

    public final View root;
    public final AppBarLayout appBarLayout;
    public final Toolbar appBar;
    public final BottomAppBar bottomAppBar;
    public final FloatingActionButton fab;
    public final Content content;

    /** The included content_submissions_post. */
    public static class Content {
        public final View inputLayout;
        public final TextInputLayout speciesLayout;
        public final AutoCompleteTextView speciesInput;
        public final TextInputLayout messageLayout;
        public final EditText messageInput;
        public final CompoundButton locationSwitch;
        public final View locationLayout;
        public final EditText locationLatlngInput;
        public final CompoundButton contactSwitch;
        public final TextInputLayout contactNameLayout;
        public final EditText contactNameInput;
        public final TextInputLayout contactEmailLayout;
        public final EditText contactEmailInput;
        public final View imagesLayout;
        public final RecyclerView imageGridView;

        /**
         * Lookups start from the included view, so these ids are found only inside it, and any id
         * the include lacks leaves its field null.
         */
        Content(View view) {
            inputLayout = view.findViewById(R.id.input_layout);
            speciesLayout = view.findViewById(R.id.species_layout);
            speciesInput = view.findViewById(R.id.species_input);
            messageLayout = view.findViewById(R.id.message_layout);
            messageInput = view.findViewById(R.id.message_input);
            locationSwitch = view.findViewById(R.id.location_switch);
            locationLayout = view.findViewById(R.id.location_layout);
            locationLatlngInput = view.findViewById(R.id.location_latlng_input);
            contactSwitch = view.findViewById(R.id.contact_switch);
            contactNameLayout = view.findViewById(R.id.contact_name_layout);
            contactNameInput = view.findViewById(R.id.contact_name_input);
            contactEmailLayout = view.findViewById(R.id.contact_email_layout);
            contactEmailInput = view.findViewById(R.id.contact_email_input);
            imagesLayout = view.findViewById(R.id.images_layout);
            imageGridView = view.findViewById(R.id.image_grid_view);
        }
    }

    private FragmentSubmissionsPostBinding(View root) {
        this.root = root;
        // The root lookups cover only the screen's frame, and the form's fields are found through
        // content below.
        appBarLayout = root.findViewById(R.id.app_bar_layout);
        appBar = root.findViewById(R.id.app_bar);
        bottomAppBar = root.findViewById(R.id.bottom_app_bar);
        fab = root.findViewById(R.id.fab);
        // A root without an R.id.content view passes null here, and the first lookup in Content
        // then throws a NullPointerException, so the include must keep that id.
        content = new Content(root.findViewById(R.id.content));
    }

    /**
     * The view must already be inflated, and each call runs every lookup again and returns a new
     * binding.
     */
    public static FragmentSubmissionsPostBinding bind(View root) {
        return new FragmentSubmissionsPostBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
