package captions;

import com.belbeza.lucid.mobile.app.database.dao.FeatureDao;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import views.DatabaseHolder;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.ListUtils;

import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;

import java.util.ArrayList;

import com.belbeza.lucid.mobile.app.database.dao.EntityDao;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.j256.ormlite.dao.RawRowMapper;

/**
 * Names and captions of key items, read from the current key's database.
 */
public class CaptionFormatter implements RawRowMapper<String> {

    /**
     * The names from the top feature group down to the state, e.g. ["Leaf", "Colour", "yellow"].
     */
    public static List<String> getStateNames(int stateId) throws SQLException {
        State state = DatabaseHolder.getHelper().getStateDao().getState(stateId);
        List<String> names = getFeatureNames(state.getFeatureId());
        // The state's own name goes last, below its feature's path.
        names.add(state.getName());
        return names;
    }

    /**
     * The names from the top feature group down to the feature; group_id -1 marks a top feature.
     */
    public static List<String> getFeatureNames(int featureId) throws SQLException {
        FeatureDao dao = DatabaseHolder.getHelper().getFeatureDao();
        LinkedList<String> names = new LinkedList<>();
        // Climbs the group ids until one is 0 or below. addFirst puts the top group first, e.g.
        // Colour, then its group Leaf, gives [Leaf, Colour].
        for (Feature feature = dao.getFeature(featureId); feature != null;
                feature = feature.getGroupId() > 0 ? dao.getFeature(feature.getGroupId()) : null) {
            names.addFirst(feature.getName());
        }
        return names;
    }

    public static String getEntityName(Entity entity) {
        return entity.getName();
    }

    public static String getItemName(Entity entity) {
        return getEntityName(entity);
    }

    public static String formatEntity(Entity entity) {
        return getEntityName(entity);
    }

    /** Orders search results by their entities' names. */
    public static int compareResults(SearchResult result, SearchResult result2) {
        try {
            EntityDao dao = DatabaseHolder.getHelper().getEntityDao();
            // Names compare ignoring case. A database error reports the two results as equal, so a
            // sort still finishes.
            return dao.getEntityName(result.getEntityId()).compareToIgnoreCase(dao.getEntityName(result2.getEntityId()));
        } catch (SQLException e) {
            return 0;
        }
    }

    /** A raw row's first column, e.g. the word of a search suggestion. */
    @Override
    public String mapRow(String[] columnNames, String[] resultColumns) {
        // Only the first column is read, so a query must put the wanted value first.
        return resultColumns[0];
    }

    /** A feature's caption: its list name when it has one, else its name; null if not found. */
    public static String getFeatureName(int featureId) {
        try {
            Feature feature = DatabaseHolder.getHelper().getFeatureDao().getFeature(featureId);
            return feature == null ? null : feature.hasListName() ? feature.getListName() : feature.getName();
        } catch (SQLException e) {
            return null;
        }
    }

    public static String getStateName(int stateId) {
        try {
            return DatabaseHolder.getHelper().getStateDao().getStateName(stateId);
        } catch (SQLException e) {
            return null;
        }
    }

    public static String stateName(int stateId) {
        return getStateName(stateId);
    }

    public static String getSubsetName(int subsetId) {
        try {
            return DatabaseHolder.getHelper().getSubsetDao().getSubsetName(subsetId);
        } catch (SQLException e) {
            return null;
        }
    }

    /** Text with its markup (if any) taken out, as plain text for a user agent or a log. */
    public static String formatText(String text) {
        // fromHtml also decodes entities, e.g. "&amp;" becomes "&". trim drops the newlines that
        // block tags leave at the ends.
        return text == null ? null : android.text.Html.fromHtml(text).toString().trim();
    }

    /** Dismisses the dialog shown under the tag, if it is there. */
    public static void dismissDialog(FragmentManager manager, String tag) {
        Fragment dialog = manager.findFragmentByTag(tag);
        // instanceof also skips a missing tag. dismissAllowingStateLoss still works after state is
        // saved, where dismiss would throw.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /** Opens the image gallery on the images, at the given one (-1: the first). */
    public static void showGallery(Context context, ArrayList images, int mode, int index) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putParcelableArrayListExtra("_gallery_images", images);
        intent.putExtra("_gallery_mode", mode);
        // A negative index, e.g. -1, opens at 0.
        intent.putExtra("_gallery_index", Math.max(index, 0));
        context.startActivity(intent);
    }

    /** The image grid's and pager's name for showGallery. */
    public static void openViewer(Context context, List images, int mode, int index) {
        // Copied into an ArrayList because the intent extra needs one. Its elements must be
        // Parcelable.
        showGallery(context, new ArrayList(images), mode, index);
    }

    /** The fact sheet bridge's name for showGallery. */
    public static void openGallery(Context context, List images, int mode, int index) {
        showGallery(context, new ArrayList(images), mode, index);
    }

    /** Opens the image gallery on the images of a feature (item type 1), state (2) or entity (3). */
    public static void showGallery(Context context, byte itemType, int itemId) {
        try {
            // Any itemType other than 1 or 2 reads entity images.
            List images = itemType == 1 ? DatabaseHolder.getHelper().getFeatureImageDao().getImagesForFeature(itemId)
                    : itemType == 2 ? DatabaseHolder.getHelper().getStateImageDao().getImagesForState(itemId)
                    : DatabaseHolder.getHelper().getEntityImageDao().getImagesForEntity(itemId);
            showGallery(context, ListUtils.toGalleryImages(images), 0, 0);
        } catch (SQLException e) {
            // A database error is only logged, and no gallery opens.
            timber.log.Timber.e(e, "images of %d", itemId);
        }
    }

    public static String getEntityName(int entityId) {
        try {
            return DatabaseHolder.getHelper().getEntityDao().getEntityName(entityId);
        } catch (SQLException e) {
            return null;
        }
    }

    /** A name as one path segment of a screen name, e.g. "Rice blast" as "Rice%20blast". */
    public static String urlEncode(String name) {
        // Uri.encode escapes a space as %20, not +.
        return android.net.Uri.encode(name);
    }
}
