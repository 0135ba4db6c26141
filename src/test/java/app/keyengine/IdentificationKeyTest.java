/*
 * Each test drives a freshly loaded key through selections. It records the state_selected and
 * entities_discarded events in a list and asserts candidate and discarded entity sets and feature
 * availability. The cases cover selecting and undoing states, numeric ranges, any versus all
 * matching, the key's options, feature ranking, and restoring sessions and subsets.
 */
package app.keyengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.di.LoadedKey;
import app.di.LucidApplication;
import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;
import app.functional.Pair;
import app.text.NumericInputParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.keys.Key;
import session.Session;

/**
 * The key engine over the shipped sample key (assets/main), loaded as the app loads it. Entities:
 * 1 blast, 2 brown spot, 3 leaf blight, 4 stem borer, 5 planthoppers (group of 6 and 7), 8 zinc and
 * 9 nitrogen deficiency. Feature 6 depends on state 51 (insects seen); feature 8 is out of scope for
 * entity 8; feature 4 needs all its selected states; feature 7 is numeric.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentificationKeyTest {

    @Rule
    public final LoadedKey loaded = new LoadedKey();
    private final LucidApplication app = LucidApplication.getInstance();
    private IdentificationKey key;
    private final List<Event> events = new ArrayList<>();
    /**
     * Events are appended in the order they fire, so the last entries show what the most recent
     * call raised.
     */
    private final EventListener listener = (k, e) -> events.add(e);

    @Before
    public void loadKey() {
        key = app.getPlayerKey();
        // Only these two event keys are recorded, and the ordering checks in the first test rely
        // on that.
        EventBus.getInstance().registerListener("state_selected", listener);
        EventBus.getInstance().registerListener("entities_discarded", listener);
    }

    @After
    public void close() {
        EventBus.getInstance().unregisterListener(listener);
    }

    private static Set<Integer> ids(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    @Test
    public void selectingDiscardsAndUnselectingRestores() {
        assertEquals("main", app.getCurrentKey().name);
        assertEquals(8, key.countMatchedEntities());
        assertEquals(5, key.countSelectableFeatures());
        assertFalse("dependent feature hidden", key.isFeatureAvailable(6));
        assertFalse("scoped out while zinc deficiency remains", key.isFeatureAvailable(8));

        // State 51 leaves 4, 6 and 7 as candidates. With parents included, group 5 joins them, and
        // five entities are discarded: 1, 2, 3, 8 and 9.
        key.selectState(51);
        assertEquals(ids(4, 6, 7), key.getCandidateEntityIds());
        assertEquals(ids(1, 2, 3, 8, 9), key.getDiscardedEntityIdsWithParents(false));
        assertEquals(ids(4, 5, 6, 7), key.getCandidateEntityIdsWithParents(true));
        assertEquals(5, key.countDiscardedEntities());
        assertTrue("dependency met", key.isFeatureAvailable(6));
        assertTrue("in scope of every remaining entity", key.isFeatureAvailable(8));
        // selectState raises entities_discarded before state_selected, so the selection event is
        // last and the discard event second to last.
        assertEquals(new Pair<>(51, true), events.get(events.size() - 1).value);
        assertEquals("entities_discarded", events.get(events.size() - 2).key);

        key.selectState(62);
        assertEquals(ids(4), key.getCandidateEntityIds());
        assertTrue(key.hasActiveDependents(51));

        // The dependent state is unselected before 51. After both, all 8 entities match again and
        // both selection sets are empty.
        key.unselectState(62);
        key.unselectState(51);
        assertEquals(8, key.countMatchedEntities());
        assertFalse(key.isFeatureAvailable(6));
        assertFalse(key.isFeatureAvailable(8));
        assertTrue("unselect clears the selected ids", key.selectedIds.isEmpty() && key.selectedStateIds.isEmpty());
    }

    @Test
    public void numericValuesInAndOutOfRange() {
        // Each selectFeature on numeric feature 7 replaces the earlier value. Candidates widen
        // from {2} under "<3" to {1, 2} under "2-7", which could not happen if the values
        // accumulated.
        key.selectFeature(7, NumericInputParser.parseInput("15"));
        assertEquals(ids(1), key.getCandidateEntityIds());
        key.selectFeature(7, NumericInputParser.parseInput("5"));
        assertEquals("normal range of brown spot, outer range of blast", ids(1, 2), key.getCandidateEntityIds());
        key.selectFeature(7, NumericInputParser.parseInput("<3"));
        assertEquals(ids(2), key.getCandidateEntityIds());
        key.selectFeature(7, NumericInputParser.parseInput("2-7"));
        assertEquals(ids(1, 2), key.getCandidateEntityIds());
        // A value in no entity's range discards every entity.
        key.selectFeature(7, NumericInputParser.parseInput("400"));
        assertEquals(0, key.countMatchedEntities());
        key.unselectFeature(7);
        assertEquals(8, key.countMatchedEntities());
        assertTrue(key.selectedIds.isEmpty());
    }

    @Test
    public void allMatchingAndKeyOptions() {
        key.selectState(41);
        key.selectState(42);
        assertEquals("leaf colour needs every selected colour", ids(8), key.getCandidateEntityIds());
        key.clearSelections();
        key.resetEntities();
        key.selectState(11);
        key.selectState(12);
        assertEquals("part affected needs any", ids(1, 2, 3, 4, 6, 7, 8, 9), key.getCandidateEntityIds());
        key.clearSelections();
        // With matchingType 1, states 11 and 12 together keep only blast and stem borer.
        key.matchingType = 1;
        key.selectState(11);
        key.selectState(12);
        assertEquals("matching all: rare and misinterpreted scores count", ids(1, 4), key.getCandidateEntityIds());

        Key options = app.getCurrentKey();
        options.allowMisints = false;
        options.retainUncerts = false;
        app.applyKey(options);
        key.selectState(11);
        assertFalse("misinterpreted leaf damage of stem borer not kept", key.getCandidateEntityIds().contains(4));
        key.selectState(52);
        assertEquals("uncertain scores not kept", ids(1, 2, 3, 8, 9), key.getCandidateEntityIds());

        options.allowMisints = true;
        options.retainUncerts = true;
        app.applyKey(options);
        key.selectState(11);
        key.selectState(52);
        assertEquals(ids(1, 2, 3, 4, 8, 9), key.getCandidateEntityIds());
    }

    @Test
    public void bestFeaturesAndDifferences() {
        // With nothing selected, all 8 entities are candidates and feature 1 ranks first; its
        // normal best value is 90/16 = 5.625.
        assertEquals(Arrays.asList(1, 4, 5, 3, 7), key.getDifferences(key.getCandidateEntityIds()));
        assertEquals(90.0 / 16, key.calculateNormalBestValue(1, key.getCandidateEntityIds()), 1e-9);
        // blast and brown spot: lesion shape splits them evenly, the numeric scores do not differ
        assertEquals(Arrays.asList(3, 4, 1), key.getDifferences(ids(1, 2)));
    }

    @Test
    public void restoresSavedSessionAndSubsets() {
        // Three actions are logged: select 11, feature 7 with "<9", and unselect 11. The unselect
        // is recorded as its own action rather than removing the first.
        key.selectState(11);
        key.selectFeature(7, NumericInputParser.parseInput("<9"));
        key.unselectState(11);
        Session saved = key.getSessionCopy();
        assertEquals(3, saved.actions.size());

        key.clearSelections();
        key.resetEntities();
        assertEquals(8, key.countMatchedEntities());
        key.restoreSession(saved);
        assertEquals(ids(1, 2), key.getCandidateEntityIds());
        assertEquals(NumericInputParser.parseInput("<9"), key.getNumericInput(7));
        assertTrue(EventBus.getInstance().enabled);

        Session previous = key.getSessionCopy();
        // The session is restored after the subset change, and the subsets still hold. Type-2
        // subsets are {2}, three entities remain in entityIds, and feature 5 lies outside the
        // subset.
        key.setSelectedSubsets(Arrays.asList(1, 2));
        key.update();
        key.restoreSession(previous);
        assertEquals(ids(2), key.getSubsetIds((byte) 2));
        assertEquals(3, key.entityIds.cardinality());
        assertEquals(ids(1, 2), key.getCandidateEntityIds());
        assertFalse("features outside the subset", key.isFeatureAvailable(5));
    }
}
