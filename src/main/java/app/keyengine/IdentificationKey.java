/*
 * Runs an interactive identification key over database-backed features, states and entities, each
 * tracked as BitSets of ids in public fields. initKey fills the id sets (narrowed by any selected
 * subsets) and resets the selection state with restart. It then applies dependency and scope rules
 * that remove or restore features. Each selectState or selectFeature call updates the per-entity
 * match counters, reportMatches2 recomputes which entities still match, and the dependency and
 * scope checks re-enable or disable features; the unselect methods undo the same steps. Actions go
 * into a Session that restoreSession can replay with the event bus off, and getDifferences ranks
 * enabled features by how evenly they would split a given entity set.
 */
package app.keyengine;

import android.util.Log;
import android.util.SparseArray;

import app.di.AppConfig;
import app.di.DisplaySettings;
import app.di.LucidApplication;
import views.DatabaseHolder;
import app.camera.CaptureStates;
import app.collect.HashMultimap;
import app.collect.Multimap;
import app.collect.CountTable;
import app.collect.Table;
import app.collect.ScoreHolder;
import counter.NestedCounter;
import app.events.Event;
import app.events.EventBus;
import logging.Logger;
import app.core.NumberUtils;
import app.functional.Pair;
import session.Session;
import session.SessionAction;
import app.text.NumericInputParser;
import app.text.StringUtils;
import app.util.ListUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.DependencyScore;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the key's loaded data (id sets, cached lookups) and its mutable selection state in public
 * fields that callers read directly, so the methods below keep these fields consistent with each
 * other.
 */
public class IdentificationKey {
    public DisplaySettings settings;

    /**
     * Every feature, state and entity id read from the database; fillItemIdSets narrows featureIds
     * and entityIds to the selected subsets, and the fixed, scoped, enabled and candidate sets are
     * built from them.
     */
    public BitSet featureIds;
    public BitSet stateIds;
    public BitSet entityIds;
    /**
     * Features of type 3 that lie within featureIds; countSelectableFeatures leaves them out.
     */
    public BitSet fixedFeatureIds;
    /**
     * Entities of type 2 that lie within entityIds; they are left out of the remaining and
     * discarded counts and are added back as parents by the entity id getters.
     */
    public BitSet fixedEntityIds;
    /**
     * Features currently offered. restart copies featureIds in, and removal by a dependency or
     * scope rule clears a feature together with any parent group that has no enabled children
     * left.
     */
    public BitSet enabledFeatures;
    /**
     * Features removed by a dependency rule; initScopes and checkScopes2 skip these, so scoping
     * never brings a dependency-discarded feature back.
     */
    public BitSet discardedFeatures;
    /**
     * Scoped features currently removed because some remaining candidate entity is on their
     * not-scoped list.
     */
    public BitSet scopedOutFeatures;
    public BitSet selectedFeatures;
    /**
     * After reportMatches2, each id in entityIds is in exactly one of candidateEntities and
     * discardedEntities; restart puts all of them back as candidates.
     */
    public BitSet candidateEntities;
    public BitSet discardedEntities;
    /**
     * Selected state ids; selectState and unselectState keep selectedStateIds in step with it.
     */
    public BitSet selectedStates;
    public BitSet selectedSubsets;
    public BitSet scopedFeatures;

    /**
     * Numeric value entered per feature. The forward and backward numeric matches read it from
     * here, so it is stored before the forward match and removed only after the backward match.
     */
    public SparseArray<NumericInputHolder> numericInputs;
    /**
     * Mirrors selectedFeatures for both state and numeric selections.
     */
    public BitSet selectedIds;
    public BitSet selectedStateIds;

    public Table<Integer, Integer> featureStateCounts;
    public Table<Integer, Integer> entityStateCounts;
    /**
     * For each entity, the features it currently matches; isEntityMatching requires this count to
     * equal selectedFeatureCount.
     */
    public Multimap<Integer, Integer> entityFeatureMap;
    /**
     * Per entity and feature, the matched states as counted by applyForwardMatch and removeMatch;
     * numeric matches are stored under state -1.
     */
    public NestedCounter featureEntityCounts;
    /**
     * Per feature, the selected state ids, with -1 for an entered numeric value; in 'all' matching
     * its count is compared with featureEntityCounts.
     */
    public Multimap<Integer, Integer> featureStateMap;

    /**
     * Read through isFeatureSatisfied. Only initDependencies and the dependent-state handlers
     * change it, and restart clears it.
     */
    public Table<Integer, Integer> dependencyCounts;
    /**
     * Per scoped feature, a value of 1 for each entity outside its scope; checkScopes2 fills it
     * lazily and only reset clears it.
     */
    public Table<Integer, Integer> scopeCounts;
    /**
     * Entities that passed isEntityMatching in the last reportMatches2 pass, or every entity when
     * nothing is selected.
     */
    public BitSet matchedEntities;
    /**
     * Number of features with at least one selected state or a numeric value; isEntityMatching
     * compares each entity's matched-feature count with it.
     */
    public int selectedFeatureCount;
    /**
     * Selected states plus numeric selections. When this and selectedFeatureCount are both zero,
     * every entity counts as matching.
     */
    public int selectionCount;

    /**
     * Lookup caches keyed by id. A failed lookup stores the fallback (-1, or 0 for match types) so
     * it is not queried again, and only reset clears these caches.
     */
    public SparseArray<Integer> entityParentIds;
    public SparseArray<Integer> featureGroupIds;
    public SparseArray<Byte> matchTypeCache;
    /**
     * Record of the user's actions. restart replaces it with an empty Session, and getSessionCopy
     * hands out a copy of it for restoreSession.
     */
    public Session actionLog;
    /**
     * State ids that applyDefaultSelections selects, in list order.
     */
    public List<Integer> defaultSelections = new ArrayList<>();
    /**
     * When true, the misinterpreted normal scores 8 and 16 count as 1 and 2; retainUncerts
     * likewise counts the uncertain score 4 as 1.
     */
    public boolean allowMisints;
    public boolean retainUncerts;
    /**
     * A value of 1 puts every feature into 'all selected states must match' mode in
     * isEntityMatching; any other value uses each feature's own match type from the database.
     */
    public int matchingType;
    /**
     * initKey sets this when it ends, even if a step failed, and reset clears it.
     */
    public boolean keyReady;

    /**
     * Starts with misinterpreted and uncertain scores allowed, per-feature matching, empty sets
     * and an empty action log; nothing is loaded until initKey runs.
     */
    public IdentificationKey() {
        allowMisints = true;
        retainUncerts = true;
        matchingType = 0;
        selectedFeatureCount = 0;
        selectionCount = 0;
        keyReady = false;

        featureIds = new BitSet();
        stateIds = new BitSet();
        entityIds = new BitSet();
        fixedFeatureIds = new BitSet();
        fixedEntityIds = new BitSet();
        enabledFeatures = new BitSet();
        discardedFeatures = new BitSet();
        scopedOutFeatures = new BitSet();
        matchedEntities = new BitSet();
        candidateEntities = new BitSet();
        discardedEntities = new BitSet();
        selectedFeatures = new BitSet();
        selectedStates = new BitSet();
        selectedSubsets = new BitSet();
        scopedFeatures = new BitSet();

        numericInputs = new SparseArray<>();
        selectedIds = new BitSet();
        selectedStateIds = new BitSet();

        featureStateCounts = new CountTable<>();
        entityStateCounts = new CountTable<>();
        entityFeatureMap = new HashMultimap<>();
        featureEntityCounts = new NestedCounter(2);
        featureStateMap = new HashMultimap<>();
        dependencyCounts = new CountTable<>();
        scopeCounts = new CountTable<>();
        entityParentIds = new SparseArray<>();
        featureGroupIds = new SparseArray<>();
        matchTypeCache = new SparseArray<>();
        actionLog = new Session();

        this.settings = new DisplaySettings();
        this.settings.enabled = true;
        this.settings.visible = true;
        this.settings.selectedIndex = 0;
    }

    /**
     * Returns a feature's parent group and caches the answer, including -1 after a database error.
     * hasEnabledParents and the enable and unmark walks stop at any id of zero or below.
     */
    public final int getGroupId2(int featureId) {
        Integer groupId = featureGroupIds.get(featureId);

        if (groupId == null) {
            groupId = -1;

            try {
                groupId = getDatabaseHelper().getFeatureDao().getGroupId(featureId);

            } catch (SQLException ex) {
                Log.e("a", "exception: " + ex.getMessage(), ex);
            }

            featureGroupIds.put(featureId, groupId);
        }

        return groupId;
    }

    /**
     * Unlike group and parent ids, this lookup is not cached. It returns -1 when the state has no
     * feature or the query fails.
     */
    public final int getFeatureIdForState(int stateId) {
        try {
            Integer featureId = getDatabaseHelper().getStateDao().getFeatureId(stateId);
            return featureId != null ? featureId : -1;
        } catch (SQLException ex) {
            Log.e("a", "exception: " + ex.getMessage(), ex);
            return -1;
        }
    }

    /**
     * Caches an entity's parent in the same way as getGroupId2; the entity id getters call it only
     * when parents are requested.
     */
    public final int getParentEntityId(int entityId) {
        Integer parentId = entityParentIds.get(entityId);

        if (parentId == null) {
            parentId = -1;

            try {
                parentId = getDatabaseHelper().getEntityDao().getParentId(entityId);
            } catch (SQLException ex) {
                Log.e("a", "exception: " + ex.getMessage(), ex);
            }

            entityParentIds.put(entityId, parentId);
        }

        return parentId;
    }

    public NumericInputHolder getNumericInput(int featureId) {
        return numericInputs.get(featureId);
    }

    public boolean hasNumericInput(int featureId) {
        return getNumericInput(featureId) != null;
    }

    /**
     * Records that an entity matches a feature. For a state (positive id), it adds the state to
     * the entity's counter and then lists the feature for the entity. Numeric matches use state -1
     * and list the feature straight away. removeMatch undoes these steps, so calls pair up with
     * the same arguments.
     */
    public final void applyForwardMatch(int featureId, int stateId, int entityId, byte scoreVal) {
        if (stateId > 0) {
            featureEntityCounts.increment(entityId, featureId, stateId);

            if (featureEntityCounts.count(entityId, featureId) > 0) {
                entityFeatureMap.add(entityId, featureId);
            }
        } else {
            entityFeatureMap.add(entityId, featureId);
            featureEntityCounts.increment(entityId, featureId, -1);
        }
    }

    /**
     * Reverses applyForwardMatch. The feature stays listed for the entity while count(entity,
     * feature) is above zero: if the counter still reports 1 after one of two matched states is
     * removed, the feature remains, and removing the second state drops it.
     */
    public final void removeMatch(int featureId, int stateId, int entityId, byte scoreVal) {
        if (stateId > 0) {
            featureEntityCounts.decrement(entityId, featureId, stateId);

            if (featureEntityCounts.count(entityId, featureId) == 0) {
                entityFeatureMap.remove(entityId, featureId);
            }
        } else {
            entityFeatureMap.remove(entityId, featureId);
            featureEntityCounts.decrement(entityId, featureId, -1);
        }
    }

    /**
     * Discards every feature that has a positive dependency on some known state, until one of
     * those states is selected. Each dependency row adds to the type-3 count checked by
     * isFeatureSatisfied. This runs after restart, which clears dependencyCounts and re-enables
     * all features.
     */
    public final void initDependencies() {
        Log.d("a", "initDependencies, entered");

        try {
            List<DependencyScore> scores =
                    getDatabaseHelper().getDependencyScoreDao().getByStateIds(DatabaseHolder.toIdList(stateIds), (byte) 2);

            // A feature named by several rows gets its count raised once per row;
            // isFeatureSatisfied only tests this count against zero, so its size does not matter.
            for (DependencyScore score : scores) {
                int featureId = score.getFeatureId();

                if (!featureIds.get(featureId)) {
                    continue;
                }

                ((CountTable<Integer, Integer>) dependencyCounts).increment(featureId, 3);

                // A feature that is already discarded is not unmarked a second time.
                if (!discardedFeatures.get(featureId)) {
                    Log.v("a", "discarding: " + featureId);
                    discardedFeatures.set(featureId);

                    if (enabledFeatures.get(featureId)) {
                        unmarkFeatureAndParents(featureId);
                    }
                }
            }

        } catch (SQLException ex) {
            Log.e("a", "error during initDependencies: " + ex.getMessage(), ex);
        }
    }

    /**
     * The steps run in a fixed order. Subsets are chosen before fillItemIdSets filters by them,
     * and restart copies the filled featureIds into enabledFeatures. Dependencies and then scopes
     * come last, so initScopes can skip features that a dependency discarded.
     */
    public void initKey() {
        Log.i("a", "initKey, entered.");

        try {
            Log.d("a", "allowMisints: " + allowMisints);
            Log.d("a", "retainUncerts: " + retainUncerts);
            Log.d("a", "matchingType: " + matchingType);

            // Default subsets come from a string resource as ';'-separated ids; for example
            // '4;x;7' keeps 4 and 7. initSubsets runs only when the resource has text.
            String defaultSubsets = AppConfig.getStringResource(R.string.default_subsets);

            if (StringUtils.hasText(defaultSubsets)) {
                ArrayList<String> subsetStrs = new ArrayList<>();

                if (StringUtils.hasText(defaultSubsets)) {
                    for (String subsetId : defaultSubsets.split(";")) {
                        if (StringUtils.isNumeric(subsetId)) {
                            subsetStrs.add(subsetId);
                        }
                    }
                }

                initSubsets(subsetStrs);
            }

            fillItemIdSets();
            restart();
            initDependencies();

            if (!scopedFeatures.isEmpty()) {
                initScopes();
            }

            Runtime runtime = Runtime.getRuntime();
            Log.d("a", "initKey, memory: " + runtime.freeMemory() + "/" + runtime.totalMemory());

            // Tells listeners the key is loaded. keyReady is set in the finally block, so it
            // becomes true even if an earlier step throws.
            publishEvent(new Event("init_key"));
        } finally {
            keyReady = true;
        }
    }

    /**
     * Adds ids to the sets without clearing them first, which is why update and reset clear them
     * beforehand. Any exception stops the filling and is only logged, leaving the sets partly
     * filled.
     */
    public final void fillItemIdSets() {
        Log.d("a", "fillItemIdSets, entered");

        DatabaseHelper dbHelper = getDatabaseHelper();

        try {
            for (int featureId : dbHelper.getFeatureDao().getFeatureIds()) {
                featureIds.set(featureId);
            }

            for (int stateId : dbHelper.getStateDao().getStateIds()) {
                stateIds.set(stateId);
            }

            for (int entityId : dbHelper.getEntityDao().getEntityIds()) {
                entityIds.set(entityId);
            }

            // A subset narrows its id type only when it yields ids. For example, feature subset
            // items {3, 5} cut featureIds down to those two ids, while an empty entity item set
            // leaves entityIds whole.
            if (hasSubsets()) {
                BitSet subsetFeatureIds = getSubsetItemsByType((byte) 1);

                if (DatabaseHolder.cardinality(subsetFeatureIds) > 0) {
                    featureIds.and(subsetFeatureIds);
                }

                BitSet subsetEntityIds = getSubsetItemsByType((byte) 2);

                if (DatabaseHolder.cardinality(subsetEntityIds) > 0) {
                    entityIds.and(subsetEntityIds);
                }
            }

            // The fixed and scoped sets take only ids that survived the subset filter.
            for (int featureId : dbHelper.getFeatureDao().getFeatureIdsByType((byte) 3)) {
                if (!featureIds.get(featureId)) {
                    continue;
                }

                fixedFeatureIds.set(featureId);
            }

            for (int entityId : dbHelper.getEntityDao().getEntityIdsByType((byte) 2)) {
                if (!entityIds.get(entityId)) {
                    continue;
                }

                fixedEntityIds.set(entityId);
            }

            for (int featureId : dbHelper.getScopingScoreDao().getScopedFeatureIds()) {
                if (!featureIds.get(featureId)) {
                    continue;
                }

                scopedFeatures.set(featureId);
            }

            Log.v("a", "scopedFeaturesIdSet: " + scopedFeatures);

        } catch (Exception ex) {
            Log.e("a", "error during initKey: " + ex.getMessage(), ex);
        }
    }

    /**
     * Parses subset id strings and skips any that are not numeric or overflow an int. '12' becomes
     * 12, while 'ab' and '99999999999' map to -1 and are logged and dropped. Only a non-empty
     * result replaces the selected subsets.
     */
    public final void initSubsets(List<String> subsetIdList) {
        List<Integer> subsetIds = CaptureStates.logAndCreateList("initSubsets: %s", new Object[]{subsetIdList});

        for (String subsetIdStr : subsetIdList) {
            int subsetId;

            if (StringUtils.isNumeric(subsetIdStr)) {
                try {
                    subsetId = Integer.valueOf(subsetIdStr);
                } catch (NumberFormatException ex) {
                    subsetId = -1;
                }
            } else {
                subsetId = -1;
            }

            if (subsetId == -1) {
                Logger.w("invalid subset: %s", subsetIdStr);
                continue;
            }

            subsetIds.add(subsetId);
        }

        if (ListUtils.isNotEmpty(subsetIds)) {
            setSelectedSubsets(subsetIds);
        }
    }

    /**
     * Replaces the selection rather than adding to it. The set is cleared first, ids without a
     * subset row are skipped, and a database error stops the loop, keeping only the ids set so
     * far.
     */
    public final void setSelectedSubsets(List<Integer> subsets) {
        Logger.d("setSelectedSubsets: %s", subsets);

        selectedSubsets.clear();

        try {
            for (int subsetId : subsets) {
                if (getDatabaseHelper().getSubsetDao().getSubset(subsetId) == null) {
                    Logger.w("invalid subsetId: %d", subsetId);
                    continue;
                }

                selectedSubsets.set(subsetId);
            }
        } catch (SQLException ex) {
            Logger.e(ex, "Exception: %s", ex.getMessage());
        }
    }

    /**
     * Returns the union of the item ids of every selected subset whose type matches;
     * fillItemIdSets asks for type 1 for features and type 2 for entities.
     */
    public final BitSet getSubsetItemsByType(byte type) {
        BitSet bitSet = new BitSet();

        try {
            int subsetId = selectedSubsets.nextSetBit(0);

            while (subsetId > 0) {
                if (getDatabaseHelper().getSubsetDao().getSubset(subsetId).getSubsetType() == type) {
                    for (int itemId : getDatabaseHelper().getSubsetItemDao().getItemIds(subsetId)) {
                        bitSet.set(itemId);
                    }
                }

                subsetId = selectedSubsets.nextSetBit(subsetId + 1);
            }
        } catch (SQLException ex) {
            Logger.e(ex, "Exception: %s", ex.getMessage());
        }

        return bitSet;
    }

    public boolean hasSubsets() {
        return DatabaseHolder.cardinality(selectedSubsets) > 0;
    }

    /**
     * On init, every scoped feature that is not already discarded starts out scoped out and
     * disabled. checkScopes2 then restores the ones whose scope applies to the remaining
     * candidates.
     */
    public final void initScopes() {
        Log.d("a", "initScopes, entered");

        int featureId = scopedFeatures.nextSetBit(0);

        while (featureId >= 0) {
            Log.v("a", "checking: " + featureId);

            // Dependency-discarded features stay out of scoping, and features already scoped out
            // need no second unmark.
            if (discardedFeatures.get(featureId) || scopedOutFeatures.get(featureId)) {
                featureId = scopedFeatures.nextSetBit(featureId + 1);
                continue;
            }

            scopedOutFeatures.set(featureId);

            if (enabledFeatures.get(featureId)) {
                Log.v("a", "removing: " + featureId);
                unmarkFeatureAndParents(featureId);
            }

            featureId = scopedFeatures.nextSetBit(featureId + 1);
        }

        // At this point every remaining scoped feature has alreadyRemoved set, so checkScopes2 can
        // only restore features here, never remove them.
        checkScopes2();
    }

    /**
     * Recomputes matchedEntities from scratch and moves entities between candidateEntities and
     * discardedEntities when their match state changes. countOk and countFailed count only those
     * moves of entities that are not fixed (group parents), as the remaining and discarded counts
     * do. The event reports the larger side. Ties go to "entities_discarded" when selecting and
     * to "entities_restored" when unselecting.
     */
    public final void reportMatches2(boolean select) {
        Logger.d("reportMatches, select: %b", select);
        int countOk = 0;
        int countFailed = 0;

        try {
            // Either counter being above zero means a selection is active; a numeric selection
            // raises both.
            boolean hasSelections = selectedFeatureCount > 0 || selectionCount > 0;
            Logger.v("selectionsMade: %b", hasSelections);

            int entityId = entityIds.nextSetBit(0);

            while (entityId >= 0) {
                boolean ok = isEntityMatching(entityId);

                if (!hasSelections) {
                    // without any selection every entity counts as matching
                    ok = true;
                }

                if (ok) {
                    matchedEntities.set(entityId);

                    // Only entities that change sides are moved and counted; entities already on
                    // the right side leave the counts unchanged.
                    if (!candidateEntities.get(entityId)) {
                        Log.v("a", "reportMatches(): restoring: " + entityId);
                        candidateEntities.set(entityId);
                        discardedEntities.clear(entityId);
                        countOk += fixedEntityIds.get(entityId) ? 0 : 1;
                    }

                } else {
                    matchedEntities.clear(entityId);

                    if (candidateEntities.get(entityId)) {
                        Log.v("a", "reportMatches(): discarding: " + entityId);
                        candidateEntities.clear(entityId);
                        discardedEntities.set(entityId);
                        countFailed += fixedEntityIds.get(entityId) ? 0 : 1;
                    }
                }

                entityId = entityIds.nextSetBit(entityId + 1);
            }

            // Example: selecting a state that discards 3 non-fixed entities and restores none
            // sends 'entities_discarded' with 3.
            Event ev;

            if (select) {
                if (countOk > countFailed) {
                    ev = new Event("entities_restored", countOk);
                } else {
                    ev = new Event("entities_discarded", countFailed);
                }
            } else {
                if (countFailed > countOk) {
                    ev = new Event("entities_discarded", countFailed);
                } else {
                    ev = new Event("entities_restored", countOk);
                }
            }

            publishEvent(ev);

        } finally {
            // Logs the total, remaining and discarded sizes even when publishing the event throws.
            Log.v("a", "matches, t/r/d: " + DatabaseHolder.cardinality(entityIds) + "/"
                    + DatabaseHolder.cardinality(candidateEntities) + "/"
                    + DatabaseHolder.cardinality(discardedEntities));
        }
    }

    /**
     * Returns false as soon as the entity lacks a match for some selected feature, then checks
     * each matched feature in its match mode. In match type 1 with states 21 and 22 of feature 7
     * selected, featureStateMap counts 2, so an entity whose counter holds only 21 fails; in other
     * modes one matching state is enough.
     */
    public final boolean isEntityMatching(int entityId) {
        // the entity must match every selected feature
        if (entityFeatureMap.count(entityId) != selectedFeatureCount) {
            return false;
        }

        for (int field : entityFeatureMap.get(entityId)) {
            int matchType;

            if (1 == matchingType) {
                matchType = 1;
            } else {
                // Each feature's match type is read from the database once and cached. On an
                // error, 0 is cached, which applies the 'any' rule below.
                Byte cached = matchTypeCache.get(field);

                if (cached == null) {
                    cached = 0;

                    try {
                        cached = getDatabaseHelper().getFeatureDao().getMatchType(field);

                    } catch (SQLException ex) {
                        Log.e("a", "exception: " + ex.getMessage(), ex);
                    }

                    matchTypeCache.put(field, cached);
                }

                matchType = cached;
            }

            boolean matching;

            if (1 == matchType) {
                // all selected states of the feature have to match
                int featureEntityCount = featureEntityCounts.count(entityId, field);

                if (featureEntityCount != featureStateMap.count(field)) {
                    matching = false;

                } else {
                    matching = true;
                }

            } else {
                matching = featureEntityCounts.count(entityId, field) > 0;
            }

            if (!matching) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts enabled, non-fixed features whose whole parent chain is enabled, the same test that
     * isFeatureAvailable applies.
     */
    public int countSelectableFeatures() {
        int count = 0;
        int featureId = -1;

        while ((featureId = enabledFeatures.nextSetBit(featureId + 1)) > 0) {
            if (!fixedFeatureIds.get(featureId)) {
                if (hasEnabledParents(featureId)) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Counts non-fixed candidates; once something is selected, they must also be in
     * matchedEntities.
     */
    public int countMatchedEntities() {
        boolean hasSelections = selectedFeatureCount > 0 || selectionCount > 0;
        int count = 0;
        int entityId = -1;

        while ((entityId = candidateEntities.nextSetBit(entityId + 1)) > 0) {
            if (!fixedEntityIds.get(entityId)) {
                if (!hasSelections || matchedEntities.get(entityId)) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Counts discarded entities that are neither fixed nor in matchedEntities.
     */
    public int countDiscardedEntities() {
        int count = 0;
        int entityId = -1;

        while ((entityId = discardedEntities.nextSetBit(entityId + 1)) > 0) {
            if (!fixedEntityIds.get(entityId) && !matchedEntities.get(entityId)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Walks from the feature up its group chain until it reaches an id of zero or below. Any
     * disabled link makes the result false, so a disabled group hides all its children.
     */
    public boolean hasEnabledParents(int featureId) {
        while (featureId > 0) {
            if (!enabledFeatures.get(featureId)) {
                return false;
            }

            featureId = getGroupId2(featureId);
        }

        return true;
    }

    /**
     * Disables a feature and climbs its chain. A parent group is disabled too only when it is
     * still enabled and none of its member features remain enabled. For example, with group 10
     * holding 11 and 12, and 12 already disabled, unmarking 11 clears 11, finds no enabled member
     * of 10, clears 10 on the next pass and then checks 10's parent.
     */
    public final void unmarkFeatureAndParents(int featureId) {
        do {
            enabledFeatures.clear(featureId);
            featureId = getGroupId2(featureId);

            if (featureId <= 0 || !enabledFeatures.get(featureId)) {
                 break;
            }

            List<Integer> groupIds;

            // A database error is treated as a group with no members, so the parent is disabled.
            try {
                groupIds = getDatabaseHelper().getFeatureDao().getFeatureIdsByGroupId(featureId);

            } catch (SQLException ex) {
                Log.e("a", "exception: " + ex.getMessage(), ex);
                groupIds = new ArrayList<>();
            }

            boolean allGroupsDisabled = true;

            for (int groupId : groupIds) {
                if (enabledFeatures.get(groupId)) {
                    allGroupsDisabled = false;
                    break;
                }
            }

            if (!allGroupsDisabled) {
                break;

            } else {
                CaptureStates.logWithTag("parent not required, removing: ", featureId, "a");
            }

        } while (true);
    }

    /**
     * Enables a feature and each disabled ancestor, stopping at the first ancestor that is already
     * enabled or at an id of zero or below. Siblings need no check on the way up.
     */
    public final void enableFeatureAndParents(int featureId) {
        do {
            enabledFeatures.set(featureId);
            featureId = getGroupId2(featureId);

            if (featureId <= 0 || enabledFeatures.get(featureId)) {
                break;
            }
        } while (true);
    }

    /**
     * Returns true when any scoped feature was removed or restored; selectState and unselectState
     * turn that into a 'features_changed' event.
     */
    public final boolean checkScopes2() {
        Log.d("a", "checkScopes, entered");

        int countRemoved = 0;
        int countRestored = 0;

        CountTable<Integer, Integer> scopes = (CountTable<Integer, Integer>) scopeCounts;

        int featureId = scopedFeatures.nextSetBit(0);

        while (featureId >= 0) {
            if (discardedFeatures.get(featureId)) {
                featureId = scopedFeatures.nextSetBit(featureId + 1);
                continue;
            }

            // A feature's not-scoped list is loaded from the database once, and later calls read
            // it from scopeCounts.
            if (!scopes.counts.containsKey(featureId)) {
                CaptureStates.logWithTag("initScopes: ", featureId, "a");

                try {
                    List<Integer> notScopedEntityIds =
                            getDatabaseHelper().getScopingScoreDao().getNotScopedEntityIds(featureId);

                    for (Integer entityId : notScopedEntityIds) {
                        scopes.put(featureId, entityId, 1);
                    }

                } catch (SQLException ex) {
                    Log.e("a", "error during initScopes: " + ex.getMessage(), ex);
                }
            }

            boolean alreadyRemoved = scopedOutFeatures.get(featureId);
            boolean removed;

            // an unselected feature is removed when a candidate entity is in its not-scoped list;
            // with no candidates left it keeps its previous state
            if (!isFeatureSelected(featureId)) {
                // Example: with candidates {5, 9} and entity 9 on the feature's not-scoped list,
                // entity 5 sets removed to false, then entity 9 sets it to true and stops the
                // loop, so the feature is removed.
                removed = alreadyRemoved;
                int entityId = candidateEntities.nextSetBit(0);

                while (entityId >= 0) {
                    if (scopes.get(featureId, entityId) == 1) {
                        removed = true;
                        break;
                    }

                    removed = false;
                    entityId = candidateEntities.nextSetBit(entityId + 1);
                }
            } else {
                // A selected feature is always kept, and is restored if it had been scoped out.
                removed = false;
            }

            Log.v("a", "checkScopes: feature: " + featureId + ", notScoped: " + removed);

            if (removed) {
                // Only changes of state are counted, so a repeat call with the same candidates
                // returns false.
                if (!alreadyRemoved) {
                    scopedOutFeatures.set(featureId);

                    if (enabledFeatures.get(featureId)) {
                        unmarkFeatureAndParents(featureId);
                    }

                    Log.v("a", "checkScopes(): removed: " + featureId);
                    ++countRemoved;
                }

            } else if (alreadyRemoved) {
                scopedOutFeatures.clear(featureId);

                // enableFeatureAndParents also re-enables parent groups that
                // unmarkFeatureAndParents had cleared.
                if (!enabledFeatures.get(featureId)) {
                    enableFeatureAndParents(featureId);
                }

                Log.v("a", "checkScopes(): restored: " + featureId);
                ++countRestored;
            }

            featureId = scopedFeatures.nextSetBit(featureId + 1);
        }

        return countRemoved > 0 || countRestored > 0;
    }

    /**
     * Selecting a feature that already has a value replaces the value without raising the counters
     * a second time.
     */
    public void selectFeature(int featureId, NumericInputHolder input) {
        Logger.d("selectFeature, featureId: %d, input: %s", featureId, input);

        try {
            if (!selectedFeatures.get(featureId)) {
                selectedFeatures.set(featureId);
                ++selectedFeatureCount;
                ++selectionCount;
            } else {
                // already selected: remove the matches of the previous input first
                calculateBackwardMatch(featureId);
            }

            // The -1 entry stands for the numeric value and matches the -1 state that
            // calculateForwardMatch records for each entity.
            featureStateMap.add(featureId, -1);
            selectedIds.set(featureId);

            // Stored after the backward match, which reads the old value, and before the forward
            // match, which reads this one.
            numericInputs.put(featureId, input);

            calculateForwardMatch(featureId);
            reportMatches2(true);

            // When one entity or none still matches, the identification is complete.
            if (DatabaseHolder.cardinality(matchedEntities) <= 1) {
                publishEvent(new Event("key_complete"));
            }

            if (!scopedFeatures.isEmpty()) {
                checkScopes2();
            }

            if (AppConfig.isHistoryEnabled()) {
                // The value is stored as text; restoreSession parses it back with
                // NumericInputParser.
                String value = input.toString();
                actionLog.add(new SessionAction((byte) 3, featureId, value));
            }

        } finally {
            // Runs even if an earlier step throws, so listeners always hear about the attempt.
            publishEvent(new Event("feature_selected", new Pair<>(featureId, true)));
        }
    }

    /**
     * Removes the matches that the feature's stored value produced, using the same scoring and
     * filter as calculateForwardMatch so that the removals mirror the additions. Nothing happens
     * when there is no stored value or it is empty.
     */
    public final void calculateBackwardMatch(int featureId) {
        CaptureStates.logWithTag("calculateBackwardMatch, featureId: ", featureId, "a");

        NumericInputHolder input = numericInputs.get(featureId);

        if (input != null && !input.isEmpty()) {
            try {
                SparseArray<Byte> entityScores = getNumericMatches(featureId, input);

                int size = entityScores.size();

                for (int i = 0; i < size; ++i) {
                    int entityId = entityScores.keyAt(i);
                    byte scoreValue = entityScores.get(entityId);

                    if (scoreValue == 1 || scoreValue == 2) {
                        Logger.v("entityId: %d, scoreValue: %d", entityId, scoreValue);
                        removeMatch(featureId, -1, entityId, scoreValue);
                    }
                }
            } catch (Exception ex) {
                Log.e("a", "exception during unselectFeature: " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Scores every numeric row of the feature against the input and keeps one value per entity.
     * For example, rows for entity 4 that give 2 and then 1 leave 1, and once an entity holds 1
     * its later rows are skipped. Entities with no non-zero value are absent, and a database error
     * returns what was collected so far.
     */
    public final SparseArray<Byte> getNumericMatches(int featureId, NumericInputHolder input) {
        SparseArray<Byte> entityScores = new SparseArray<>();

        try {
            QueryBuilder querying = getDatabaseHelper().getNumericScoreDao().queryBuilder();
            querying.where().eq("feature_id", featureId);
            List<NumericScore> rangeScores = (List<NumericScore>) querying.query();

            Iterator<NumericScore> iter = rangeScores.iterator();

            while (iter.hasNext()) {
                NumericScore score = iter.next();

                byte oldValue = entityScores.get(score.getEntityId(), (byte) 0);

                if (1 == oldValue) {
                    continue;
                }

                byte rangeType = getNumericScoreValue(score, input);

                // keep the lowest non-zero value per entity
                if (0 != rangeType) {
                    if (0 == oldValue || rangeType < oldValue) {
                        entityScores.put(score.getEntityId(), rangeType);
                    }
                }
            }

        } catch (SQLException ex) {
            Logger.e(ex, "Exception: %s", ex.getMessage());
        }

        return entityScores;
    }

    /**
     * Adds a match for each entity whose best score is 1 (inside the normal range) or 2 (inside
     * only the outside range); no value or an empty value adds nothing.
     */
    public final void calculateForwardMatch(int featureId) {
        Logger.d("calculateForwardMatch, featureId: %d", featureId);

        NumericInputHolder input = numericInputs.get(featureId);

        if (input == null || input.isEmpty()) {
            return;
        }

        try {
            SparseArray<Byte> entityScores = getNumericMatches(featureId, input);

            int size = entityScores.size();

            for (int i = 0; i < size; ++i) {
                int entityId = entityScores.keyAt(i);
                byte scoreValue = entityScores.get(entityId);

                if (scoreValue == 1 || scoreValue == 2) {
                    Logger.v("entityId: %d, scoreValue: %d", entityId, scoreValue);
                    applyForwardMatch(featureId, -1, entityId, scoreValue);
                }
            }
        } catch (Exception ex) {
            Logger.e(ex, "Exception: %s", ex.getMessage());
        }
    }

    /**
     * The normal range is tested before the outside range, so an input inside both scores 1. Score
     * 8 is treated like 1 only with allowMisints, and score 4 with retainUncerts returns 1
     * whatever the input. Anything else gives 0, which callers drop.
     */
    public final byte getNumericScoreValue(NumericScore rangeScore, NumericInputHolder input) {
        if (rangeScore.getValue() == 1) {
            if (NumberUtils.isInputInRange(rangeScore.getNormalMin(),
                    rangeScore.getNormalMax(), input)) {
                return 1;
            }

            if (NumberUtils.isInputInRange(rangeScore.getOutsideMin(),
                    rangeScore.getOutsideMax(), input)) {
                return 2;
            }

        } else if (allowMisints && rangeScore.getValue() == 8) {
            if (NumberUtils.isInputInRange(rangeScore.getNormalMin(),
                    rangeScore.getNormalMax(), input)) {
                return 1;
            }

            if (NumberUtils.isInputInRange(rangeScore.getOutsideMin(),
                    rangeScore.getOutsideMax(), input)) {
                return 2;
            }

        } else if (retainUncerts && rangeScore.getValue() == 4) {
            return 1;
        }

        return 0;
    }

    /**
     * Shown in the available list: enabled, with every parent group enabled.
     */
    public boolean isFeatureAvailable(int featureId) {
        return enabledFeatures.get(featureId) && hasEnabledParents(featureId);
    }

    public boolean isStateSelected(int stateId) {
        return selectedStates.get(stateId);
    }

    public boolean isFeatureSelected(int featureId) {
        return selectedFeatures.get(featureId);
    }

    /**
     * True when a selected feature depends positively on this state.
     */
    public boolean hasActiveDependents(int stateId) {
        for (Integer field : getDependentFeatureIds(stateId, (byte) 2)) {
            if (isFeatureSelected(field)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A feature passes when no negative dependency applies and either it has no init-time positive
     * requirement or a positive state is selected. For example, counts of negative 0, positive 0
     * and init 1 fail, and selecting a positive state to raise positive to 1 makes the feature
     * pass.
     */
    public final boolean isFeatureSatisfied(int featureId) {
        // counts by dependency type: 1 negative, 2 positive, 3 positive dependency found on init
        CountTable<Integer, Integer> counts = (CountTable<Integer, Integer>) dependencyCounts;

        if (counts.get(featureId, 1) == 0) {
            int positiveCount = counts.get(featureId, 2);

            if (counts.get(featureId, 3) == 0 || positiveCount > 0) {
                return true;
            }
        }

        return false;
    }

    public boolean isEntityDiscarded(int entityId) {
        return discardedEntities.get(entityId);
    }

    /**
     * Maps stored score codes to match values: 4 becomes 1 with retainUncerts, and with
     * allowMisints 8 becomes 1 and 16 becomes 2. Other codes are returned as stored, and callers
     * count only 1 and 2 as matches, so with allowMisints off a stored 8 stays 8 and is ignored.
     */
    public final byte getNormalMatchValue(NormalScore rangeScore) {
        byte scoreVal = rangeScore.getValue();

        if (retainUncerts && scoreVal == 4) {
            return 1;
        }

        if (allowMisints && scoreVal == 8) {
            return 1;

        } else if (allowMisints && scoreVal == 16) {
            return 2;
        }

        return scoreVal;
    }

    /**
     * Undoes selectFeature. The counters and the -1 state go first, then the backward match reads
     * the stored value before that value is removed.
     */
    public void unselectFeature(int featureId) {
        CaptureStates.logWithTag("unselectFeature, featureId: ", featureId, "a");

        try {
            if (!selectedFeatures.get(featureId)) {
                Logger.w("feature not in selected features set: %d", featureId);
                return;
            }

            selectedFeatures.clear(featureId);
            selectedIds.clear(featureId);
            --selectedFeatureCount;
            --selectionCount;
            featureStateMap.remove(featureId, -1);
            calculateBackwardMatch(featureId);

            numericInputs.remove(featureId);
            // Matches are recomputed before scopes are checked, because checkScopes2 reads the new
            // candidateEntities.
            reportMatches2(false);

            if (!scopedFeatures.isEmpty()) {
                checkScopes2();
            }

            if (AppConfig.isHistoryEnabled()) {
                logAction((byte) 4, featureId);
            }

        } finally {
            publishEvent(new Event("feature_selected", new Pair<>(featureId, false)));
        }
    }

    /**
     * Marks the state and its feature as selected, adds the state's entity matches and recomputes
     * matches, then applies dependency and scope rules. The counters rise only on the first
     * selection of each state and feature.
     */
    public void selectState(int stateId) {
        CaptureStates.logWithTag("selectState, stateId: ", stateId, "a");

        try {
            if (!selectedStates.get(stateId)) {
                selectedStates.set(stateId);
                ++selectionCount;
            }

            int featureId = getFeatureIdForState(stateId);

            if (!selectedFeatures.get(featureId)) {
                selectedFeatures.set(featureId);

                Log.v("a", "count: " + DatabaseHolder.cardinality(selectedFeatures));

                ++selectedFeatureCount;
            }

            featureStateMap.add(featureId, stateId);

            selectedIds.set(featureId);
            selectedStateIds.set(stateId);

            calculateStateForwardMatch2(featureId, stateId);

            reportMatches2(true);

            if (DatabaseHolder.cardinality(matchedEntities) <= 1) {
                publishEvent(new Event("key_complete"));
            }

            // Dependency rules run after reportMatches2; they change only features, not entity
            // matches.
            boolean checksComplete = selectDependentStates(stateId);

            if (!scopedFeatures.isEmpty()) {
                checksComplete |= checkScopes2();
            }

            if (checksComplete) {
                publishEvent(new Event("features_changed"));
            }

            Logger.v("FA: %s", DatabaseHolder.toDebugString(enabledFeatures));

            if (AppConfig.isHistoryEnabled()) {
                logAction((byte) 1, stateId);
            }

        } finally {
            publishEvent(new Event("state_selected", new Pair<>(stateId, true)));
        }
    }

    /**
     * Mirrors selectState. A state that is not selected is only logged and returns before any
     * counter changes, but the finally block still fires 'state_selected' with false.
     */
    public void unselectState(int stateId) {
        CaptureStates.logWithTag("unselectState, stateId: ", stateId, "a");

        try {
            if (!selectedStates.get(stateId)) {
                Logger.w("state not in selected states set: %d", stateId);
                return;
            }

            selectedStates.clear(stateId);
            selectedStateIds.clear(stateId);
            --selectionCount;

            int featureId = getFeatureIdForState(stateId);

            if (selectedFeatures.get(featureId)) {
                List<Integer> featureStateIds;

                try {
                    // An error here counts as no selected states for the feature, so the feature
                    // is unselected.
                    featureStateIds = getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);
                } catch (SQLException ex) {
                    Log.e("a", "exception: " + ex.getMessage(), ex);
                    featureStateIds = new ArrayList<>();
                }

                int selectedCount = 0;

                for (int id : featureStateIds) {
                    if (selectedStates.get(id)) {
                        ++selectedCount;
                    }
                }

                // the feature stays selected while any of its states is selected
                if (selectedCount == 0) {
                    selectedFeatures.clear(featureId);
                    selectedIds.clear(featureId);
                    --selectedFeatureCount;
                }
            }

            // The state leaves featureStateMap before the backward match, so reportMatches2 sees
            // both the smaller map and the reduced counters.
            featureStateMap.remove(featureId, stateId);
            calculateStateBackwardMatch(featureId, stateId);
            reportMatches2(false);

            boolean changed = unselectDependentStates(stateId);

            if (!scopedFeatures.isEmpty()) {
                changed |= checkScopes2();
            }

            if (changed) {
                publishEvent(new Event("features_changed"));
            }

            Logger.v("FA: %s", DatabaseHolder.toDebugString(enabledFeatures));

            if (AppConfig.isHistoryEnabled()) {
                logAction((byte) 2, stateId);
            }

        } finally {
            publishEvent(new Event("state_selected", new Pair<>(stateId, false)));
        }
    }

    public final void logAction(byte actionType, int targetId) {
        actionLog.add(new SessionAction(actionType, targetId));
    }

    /**
     * Rebuilds the key from scratch and replays a recorded session with the event bus switched
     * off, so listeners see no intermediate events; the finally block turns the bus back on.
     * restart gives actionLog a fresh Session, so the replayed calls rebuild the log when history
     * is enabled.
     */
    public final void restoreSession(Session session) {
        try {
            EventBus bus = EventBus.getInstance();

            synchronized (bus) {
                bus.enabled = false;
            }

            restart();
            initDependencies();

            if (!scopedFeatures.isEmpty()) {
                initScopes();
            }

            List<SessionAction> actions = session.actions;

            if (ListUtils.isNotEmpty(actions)) {
                for (SessionAction action : actions) {
                    byte type = action.type;

                    // Action types follow what the select and unselect methods log: 3 is a numeric
                    // selection, 4 its removal, 1 a state selection and 2 a state removal. Other
                    // types are ignored.
                    if (3 == type) {
                        NumericInputHolder input = NumericInputParser.parseInput(action.value);
                        selectFeature(action.itemId, input);
                    } else if (4 == type) {
                        unselectFeature(action.itemId);
                    } else if (1 == type) {
                        selectState(action.itemId);
                    } else if (2 == type) {
                        unselectState(action.itemId);
                    }
                }
            }
        } finally {
            EventBus.getInstance().enable();
        }
    }

    /**
     * Builds a new Session with one new SessionAction per logged action, so later actions do not
     * show up in the copy.
     */
    public final Session getSessionCopy() {
        Session copy = new Session();

        for (SessionAction action : actionLog.actions) {
            copy.add(new SessionAction(action));
        }

        return copy;
    }

    /**
     * Runs the negative handler and then the positive one, each only when the state has dependency
     * rows of that type. Returns whether any feature changed; a database error returns false.
     */
    public final boolean selectDependentStates(int stateId) {
        boolean hadChanges = false;

        DatabaseHelper dbHelper = getDatabaseHelper();

        try {
            long negCount = dbHelper.getDependencyScoreDao().countByStateId(stateId, (byte) 1);

            if (negCount > 0) {
                hadChanges |= selectNegDependentState(stateId);
            }

            long posCount = dbHelper.getDependencyScoreDao().countByStateId(stateId, (byte) 2);

            if (posCount > 0) {
                hadChanges |= selectPosDependentState(stateId);
            }

        } catch (SQLException ex) {
            Log.e("a", "exception: " + ex.getMessage(), ex);
            return false;
        }

        return hadChanges;
    }

    /**
     * Same shape as selectDependentStates, but calls the unselect handlers.
     */
    public final boolean unselectDependentStates(int stateId) {
        boolean hadChanges = false;

        DatabaseHelper dbHelper = getDatabaseHelper();

        try {
            long negCount = dbHelper.getDependencyScoreDao().countByStateId(stateId, (byte) 1);

            if (negCount > 0) {
                hadChanges |= unselectNegDependentState(stateId);
            }

            long posCount = dbHelper.getDependencyScoreDao().countByStateId(stateId, (byte) 2);

            if (posCount > 0) {
                hadChanges |= unselectPosDependentState(stateId);
            }

        } catch (SQLException ex) {
            Log.e("a", "exception: " + ex.getMessage(), ex);
            return false;
        }

        return hadChanges;
    }

    /**
     * Raises the positive count of each dependent feature. A feature that becomes satisfied is
     * restored along with its parents, and one that still is not satisfied is discarded. Returns
     * whether any feature moved.
     */
    public final boolean selectPosDependentState(int stateId) {
        Log.d("a", "selectPosDependentState, stateId: " + stateId);
        int countDiscarded = 0;
        int countRestored = 0;

        List<Integer> dependentFeatureIds = getDependentFeatureIds(stateId, (byte) 2);

        for (int featureId : dependentFeatureIds) {
            if (!featureIds.get(featureId)) {
                continue;
            }

            ((CountTable<Integer, Integer>) dependencyCounts).increment(featureId, 2);

            if (isFeatureSatisfied(featureId)) {
                if (discardedFeatures.get(featureId)) {
                    CaptureStates.logWithTag("restored: ", featureId, "a");
                    discardedFeatures.clear(featureId);

                    if (!enabledFeatures.get(featureId)) {
                        enableFeatureAndParents(featureId);
                    }

                    ++countRestored;
                }

                continue;
            }

            if (!discardedFeatures.get(featureId)) {
                CaptureStates.logWithTag("discarded: ", featureId, "a");
                discardedFeatures.set(featureId);

                if (enabledFeatures.get(featureId)) {
                    unmarkFeatureAndParents(featureId);
                }

                ++countDiscarded;
            }
        }

        return countDiscarded > 0 || countRestored > 0;
    }

    /**
     * Raises the negative count of each dependent feature, so isFeatureSatisfied fails for it and
     * it is discarded, if it was not already, together with any parent groups left empty.
     */
    public final boolean selectNegDependentState(int stateId) {
        Log.d("a", "selectNegDependentState, stateId: " + stateId);
        int countDiscarded = 0;
        int countRestored = 0;

        List<Integer> dependentFeatureIds = getDependentFeatureIds(stateId, (byte) 1);

        for (int featureId : dependentFeatureIds) {
            if (!featureIds.get(featureId)) {
                continue;
            }

            ((CountTable<Integer, Integer>) dependencyCounts).increment(featureId, 1);

            if (!isFeatureSatisfied(featureId)) {
                if (!discardedFeatures.get(featureId)) {
                    CaptureStates.logWithTag("discarded: ", featureId, "a");
                    discardedFeatures.set(featureId);

                    if (enabledFeatures.get(featureId)) {
                        unmarkFeatureAndParents(featureId);
                    }

                    ++countDiscarded;
                }

                continue;
            }

            if (discardedFeatures.get(featureId)) {
                CaptureStates.logWithTag("restored: ", featureId, "a");
                discardedFeatures.clear(featureId);

                if (!enabledFeatures.get(featureId)) {
                    enableFeatureAndParents(featureId);
                }

                ++countRestored;
            }
        }

        return countDiscarded > 0 || countRestored > 0;
    }

    /**
     * Lowers the negative count, never below zero, and checks again. A feature with no negatives
     * left and no unmet positive requirement is restored.
     */
    public final boolean unselectNegDependentState(int stateId) {
        Log.d("a", "unselectNegDependentState, stateId: " + stateId);
        int countDiscarded = 0;
        int countRestored = 0;

        CountTable<Integer, Integer> counts = (CountTable<Integer, Integer>) dependencyCounts;

        for (int featureId : getDependentFeatureIds(stateId, (byte) 1)) {
            if (!featureIds.get(featureId)) {
                continue;
            }

            if (counts.get(featureId, 1) > 0) {
                int count = counts.get(featureId, 1) - 1;

                if (count < 0) {
                    count = 0;
                }

                counts.put(featureId, 1, count);
            }

            if (isFeatureSatisfied(featureId)) {
                if (discardedFeatures.get(featureId)) {
                    Log.v("a", "restored: " + featureId);
                    discardedFeatures.clear(featureId);

                    if (!enabledFeatures.get(featureId)) {
                        enableFeatureAndParents(featureId);
                    }

                    ++countRestored;
                }

                continue;
            }

            if (!discardedFeatures.get(featureId)) {
                Log.v("a", "discarded: " + featureId);
                discardedFeatures.set(featureId);

                if (enabledFeatures.get(featureId)) {
                    unmarkFeatureAndParents(featureId);
                }

                ++countDiscarded;
            }
        }

        return countDiscarded > 0 || countRestored > 0;
    }

    /**
     * Lowers the positive count, never below zero. A feature whose init-time requirement is no
     * longer met by any selected state is discarded again; for example, positive dropping from 1
     * to 0 with init 1 fails isFeatureSatisfied.
     */
    public final boolean unselectPosDependentState(int stateId) {
        Log.d("a", "unselectPosDependentState, stateId: " + stateId);
        int countDiscarded = 0;
        int countRestored = 0;

        CountTable<Integer, Integer> counts = (CountTable<Integer, Integer>) dependencyCounts;

        for (int featureId : getDependentFeatureIds(stateId, (byte) 2)) {
            if (!featureIds.get(featureId)) {
                continue;
            }

            if (counts.get(featureId, 2) > 0) {
                int count = counts.get(featureId, 2) - 1;

                if (count < 0) {
                    count = 0;
                }

                counts.put(featureId, 2, count);
            }

            if (!isFeatureSatisfied(featureId)) {
                if (!discardedFeatures.get(featureId)) {
                    Log.v("a", "discarding: " + featureId);
                    discardedFeatures.set(featureId);

                    if (enabledFeatures.get(featureId)) {
                        unmarkFeatureAndParents(featureId);
                    }

                    ++countDiscarded;
                }

                continue;
            }

            if (discardedFeatures.get(featureId)) {
                Log.v("a", "restoring: " + featureId);
                discardedFeatures.clear(featureId);

                if (!enabledFeatures.get(featureId)) {
                    enableFeatureAndParents(featureId);
                }

                ++countRestored;
            }
        }

        return countDiscarded > 0 || countRestored > 0;
    }

    /**
     * Returns the features that depend on a state through the given type. A database error yields
     * an empty list, so callers then change nothing.
     */
    public final List<Integer> getDependentFeatureIds(int stateId, byte rangeType) {
        try {
            return getDatabaseHelper().getDependencyScoreDao().getFeatureIds(stateId, rangeType);

        } catch (SQLException ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Adds a match for each entity whose score for the state maps to 1 or 2 through
     * getNormalMatchValue. Because one try surrounds the whole loop, an error stops the entities
     * after it from being added.
     */
    public final void calculateStateForwardMatch2(int featureId, int stateId) {
        CaptureStates.logWithTag("calculateStateForwardMatch(): stateId: ", stateId, "a");

        try {
            List<NormalScore> stateScores = getDatabaseHelper().getNormalScoreDao().getByStateId(stateId);

            for (NormalScore stateScore : stateScores) {
                byte scoreVal = getNormalMatchValue(stateScore);

                if (scoreVal != 1 && scoreVal != 2) {
                    continue;
                }

                int entityId = stateScore.getEntityId();
                Logger.v("entityId: %d, scoreValue: %d", entityId, scoreVal);

                applyForwardMatch(featureId, stateId, entityId, scoreVal);
            }
        } catch (Exception ex) {
            Log.e("a", "exception during selectState: " + ex.getMessage(), ex);
        }
    }

    /**
     * Removes the same matches that calculateStateForwardMatch2 added, using the same filter.
     */
    public final void calculateStateBackwardMatch(int featureId, int stateId) {
        CaptureStates.logWithTag("calculateStateBackwardMatch, stateId: ", stateId, "a");

        try {
            List<NormalScore> stateScores = getDatabaseHelper().getNormalScoreDao().getByStateId(stateId);

            for (NormalScore stateScore : stateScores) {
                byte scoreVal = getNormalMatchValue(stateScore);

                if (scoreVal != 1 && scoreVal != 2) {
                    continue;
                }

                int entityId = stateScore.getEntityId();
                Logger.v("entityId: %d, scoreValue: %d", entityId, scoreVal);

                removeMatch(featureId, stateId, entityId, scoreVal);
            }
        } catch (Exception ex) {
            Log.e("a", "exception during unselectState: " + ex.getMessage(), ex);
        }
    }

    public Set<Integer> getCandidateEntityIds() {
        return getCandidateEntityIdsWithParents(false);
    }

    /**
     * Candidate ids, plus each candidate's parent when that parent is a fixed entity.
     */
    public Set<Integer> getCandidateEntityIdsWithParents(boolean includeParents) {
        Set<Integer> ids = new HashSet<>();
        int entityId = -1;

        while ((entityId = candidateEntities.nextSetBit(entityId + 1)) > 0) {
            ids.add(entityId);

            if (includeParents) {
                int parentEntityId = getParentEntityId(entityId);

                if (parentEntityId > 0 && fixedEntityIds.get(parentEntityId)) {
                    ids.add(parentEntityId);
                }
            }
        }

        return ids;
    }

    /**
     * Discarded ids except fixed ones, plus their fixed parents when asked.
     */
    public Set<Integer> getDiscardedEntityIdsWithParents(boolean includeParents) {
        Set<Integer> ids = new HashSet<>();
        int entityId = -1;

        while ((entityId = discardedEntities.nextSetBit(entityId + 1)) > 0) {
            if (fixedEntityIds.get(entityId)) {
                continue;
            }

            ids.add(entityId);

            if (includeParents) {
                int parentEntityId = getParentEntityId(entityId);

                if (parentEntityId > 0 && fixedEntityIds.get(parentEntityId)) {
                    ids.add(parentEntityId);
                }
            }
        }

        return ids;
    }

    /**
     * Clears every selection and match structure and re-enables all features and candidate
     * entities. It keeps the id sets, selected subsets, scope lists and lookup caches, so
     * dependency and scope rules are applied again afterwards, as initKey, restoreSession and
     * resetEntities do.
     */
    public final void restart() {
        Log.d("a", "restart, entered");

        enabledFeatures.clear();
        enabledFeatures.or(featureIds);

        discardedFeatures.clear();
        scopedOutFeatures.clear();
        matchedEntities.clear();

        candidateEntities.clear();
        candidateEntities.or(entityIds);

        discardedEntities.clear();

        ((CountTable<Integer, Integer>) featureStateCounts).clear();
        ((CountTable<Integer, Integer>) entityStateCounts).clear();
        entityFeatureMap.clear();

        // Each inner multimap is cleared before the outer map is emptied.
        Map countMap = (Map) featureEntityCounts.counts;

        for (Object key : new ArrayList<>(countMap.keySet())) {
            ((Multimap) countMap.get(key)).clear();
        }

        countMap.clear();

        featureStateMap.clear();
        ((CountTable<Integer, Integer>) dependencyCounts).clear();

        selectedFeatures.clear();

        selectedStates.clear();
        numericInputs.clear();

        selectedFeatureCount = 0;
        selectionCount = 0;

        selectedIds.clear();
        selectedStateIds.clear();

        // Replaces the log rather than clearing it, so a Session object held elsewhere keeps its
        // actions.
        if (actionLog != null) {
            actionLog = new Session();
        }
    }

    /**
     * RestartKeyTask's restart: clearSelections, resetEntities, then any default selections.
     */
    public final void clearSelections() {
        restart();
    }

    /**
     * Applies dependency and scope rules again on top of a fresh restart.
     */
    public final void resetEntities() {
        initDependencies();

        if (!scopedFeatures.isEmpty()) {
            initScopes();
        }
    }

    /**
     * Each default goes through selectState, so it is logged and fires events like a user
     * selection.
     */
    public final void applyDefaultSelections() {
        for (int stateId : defaultSelections) {
            selectState(stateId);
        }
    }

    /**
     * Fills the id sets again after the selected subsets changed; restoreSession then replays the
     * selections over them.
     */
    public void update() {
        featureIds.clear();
        stateIds.clear();
        entityIds.clear();
        fixedFeatureIds.clear();
        fixedEntityIds.clear();
        scopedFeatures.clear();
        fillItemIdSets();
    }

    /**
     * The ids of the remaining entities, with their group parents, for the entity list.
     */
    public Set<Integer> loadSession(boolean includeParents) {
        return getCandidateEntityIdsWithParents(includeParents);
    }

    /**
     * Returns the selected subsets of the given type by intersecting the database list with
     * selectedSubsets; the result is empty on an error.
     */
    public Set<Integer> getSubsetIds(byte type) {
        Set<Integer> ids = new HashSet<>();

        try {
            List<Integer> subsetIds = getDatabaseHelper().getSubsetDao().getSubsetIdsByType(type);

            for (int id : subsetIds) {
                if (selectedSubsets.get(id)) {
                    ids.add(id);
                }
            }
        } catch (SQLException ex) {
            Logger.e(ex, "Exception: %s", ex.getMessage());
        }

        return ids;
    }

    /**
     * Returns the key to its unloaded state: ids, subsets, scope lists and caches are cleared and
     * keyReady drops, so initKey must run again.
     */
    public void reset() {
        try {
            featureIds.clear();
            stateIds.clear();
            entityIds.clear();
            fixedFeatureIds.clear();
            fixedEntityIds.clear();

            selectedSubsets.clear();

            scopedFeatures.clear();
            ((CountTable<Integer, Integer>) scopeCounts).clear();

            entityParentIds.clear();
            featureGroupIds.clear();
            matchTypeCache.clear();

            restart();

        } finally {
            keyReady = false;
        }
    }

    public final void logSettings() {
        Logger.d("allowMisints: %b", allowMisints);
        Logger.d("retainUncerts: %b", retainUncerts);
        Logger.d("matchingType: %s", matchingType == 1 ? "all" : "any");
    }

    public void publishEvent(Event ev) {
        EventBus.getInstance().fireEvent(ev);
    }

    /**
     * Fetched from the application singleton on each call rather than held in a field.
     */
    public final DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    /**
     * Ranks the enabled 'best' features that would split the given entities. Only features whose
     * difference check returns 2 get a cost, and the list is sorted lowest cost first. Other
     * feature types and NaN costs are left out, and an error before sorting returns an empty list.
     */
    public List<Integer> getDifferences(Set<Integer> entityIds) {
        Log.d("a", "differences, entered");
        List<Integer> orderedFeatureIds = new ArrayList<>();

        DatabaseHelper db = getDatabaseHelper();

        try {
            final Map<Integer, Double> bestValueMap = new HashMap<>();

            List<Integer> featureIds = db.getFeatureDao().getBestFeatureIds();

            for (Integer featureId : featureIds) {
                if (!enabledFeatures.get(featureId)) {
                    continue;
                }

                byte featureType = db.getFeatureDao().getFeatureType(featureId);
                int result = -1;

                // Type 2 features are checked by numeric ranges and type 1 by states; a result of
                // 2 means the entities differ on the feature.
                if (featureType == 2) {
                    result = calculateNumericDifference(featureId, entityIds);
                } else if (featureType == 1) {
                    result = calculateNormalDifference(featureId, entityIds);
                }

                if (result == 2) {
                    double bestValue = Double.NaN;

                    if (featureType == 2) {
                        bestValue = calculateNumericBestValue(featureId, entityIds);
                    } else if (featureType == 1) {
                        bestValue = calculateNormalBestValue(featureId, entityIds);
                    }

                    Log.v("a", "differences, featureId: " + featureId + ", bestValue: " + bestValue);

                    if (!Double.isNaN(bestValue)) {
                        bestValueMap.put(featureId, bestValue);
                    }
                }
            }

            orderedFeatureIds = new ArrayList<>(bestValueMap.keySet());
            final Map<Integer, Double> bestValueMap1 = bestValueMap;

            Collections.sort(orderedFeatureIds, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    double v1 = bestValueMap1.get(o1);
                    double v2 = bestValueMap1.get(o2);

                    return Double.compare(v1, v2);
                }
            });

        } catch (Exception ex) {
            Log.e("a", "exception calculating differences: " + ex.getMessage(), ex);
        }

        return orderedFeatureIds;
    }

    /**
     * Returns 2 as soon as a state is scored for some but not all of the entities, or for all of
     * them with differing match values. Returns 1 when every state is either unscored or uniform,
     * and 0 on an error. For example, 3 entities with scores for a state on only 2 of them give 2.
     */
    public final int calculateNormalDifference(int featureId, Set<Integer> entityIds1) {
        Log.d("a", "calculateNormalDifference, featureId: " + featureId);

        DatabaseHelper db = getDatabaseHelper();

        try {
            List<Integer> stateIds = db.getStateDao().getStateIdsForFeature(featureId);

            for (int stateId : stateIds) {
                List<NormalScore> scores = db.getNormalScoreDao().getByStateId(stateId, entityIds1);

                if (scores.size() == 0) {
                    continue;
                }

                if (scores.size() != entityIds1.size()) {
                    return 2;
                }

                byte firstValue = getNormalMatchValue(scores.get(0));

                for (int i = 1; i < scores.size(); ++i) {
                    if (firstValue != getNormalMatchValue(scores.get(i))) {
                        return 2;
                    }
                }
            }

            return 1;
        } catch (Exception ex) {
            Log.e("a", "exception: " + ex.getMessage(), ex);
            return 0;
        }
    }

    /**
     * Cost of splitting the entities by this feature's states. Each state's count is raised by the
     * number of entities missing from every state, then the sum of squares is divided by the sum.
     * For example, 10 entities with state counts 4, 5 and 0 and 8 distinct entries give countDiff
     * 2 and counts 6, 7 and 2, so the cost is (36+49+4)/15, about 5.93. The result is NaN when
     * nothing is scored.
     */
    public final double calculateNormalBestValue(int featureId, Set<Integer> entityIds) {
        double bestCost;

        Logger.v("calculateNormalBestValueNew, featureId: %d", featureId);

        DatabaseHelper db = getDatabaseHelper();

        try {
            // score values 1 and 2 always count, 4 (uncertain) and 8/16 (misinterpreted) by setting
            int mask;

            // With both flags on, the mask is 7 | 0x18 = 31; with both off, it is 3.
            if (retainUncerts) {
                mask = 7;
            } else {
                mask = 3;
            }

            if (allowMisints) {
                mask |= 0x18;
            }

            ScoreHolder scoreHolder = db.getNormalScoreDao().getByFeatureIdWithMask(featureId, mask, entityIds);
            Map allRangeScoreMap = scoreHolder.scores;

            if (allRangeScoreMap.size() == 0) {
                return Double.NaN;
            }

            List<Integer> stateIds = db.getStateDao().getStateIdsForFeature(featureId);

            int[] counts = new int[stateIds.size()];
            Set<Object> containedIds = new HashSet<>();

            for (int i = 0; i < stateIds.size(); ++i) {
                Integer stateId = stateIds.get(i);
                List currentScores = (List) allRangeScoreMap.get(stateId);

                if (currentScores == null) {
                    currentScores = new ArrayList<>();
                }

                counts[i] = currentScores.size();
                containedIds.addAll(currentScores);
            }

            int countDiff = entityIds.size() - containedIds.size();

            if (countDiff == entityIds.size()) {
                return Double.NaN;
            }

            double sum = 0;
            double sizeSum = 0;

            for (int i = 0; i < stateIds.size(); ++i) {
                counts[i] += countDiff;
                sum += counts[i];
                sizeSum += Math.pow(counts[i], 2);
            }

            bestCost = sizeSum / sum;

        } catch (Exception ex) {
            Logger.e(ex, "Exception: %s", ex.getMessage());
            return Double.NaN;
        }

        return bestCost;
    }

    /**
     * Splits the value line at every outside-range bound, plus one bound past the largest, then
     * counts for each interval the entities whose range covers it and scores the counts as
     * calculateNormalBestValue does. For example, ranges [1,5] and [3,8] give bounds 1, 3, 5, 8
     * and 9 and counts 1, 2, 2 and 1; with 3 entities, countDiff is 1, so the counts become 2, 3,
     * 3 and 2 and the cost is 26/10 = 2.6.
     */
    public final double calculateNumericBestValue(int featureId, Set<Integer> entityIds1) {
        Log.v("a", "calculateNumericBestValue, featureId: " + featureId);

        int[] counts;
        Set<Double> intervalSet = new HashSet<>();
        List<Double> intervals;
        double maxValue = -1;
        double bestCost;

        try {
            List<NumericScore> rangeScores = getDatabaseHelper().getNumericScoreDao().getScores(featureId, entityIds1);

            if (ListUtils.isNullOrEmpty(rangeScores)) {
                return Double.NaN;
            }

            for (NumericScore rangeScore : rangeScores) {
                byte rangeType = rangeScore.getValue();

                if (allowMisints && rangeType == 8) {
                    rangeType = 1;
                }

                if (rangeType == 1 && rangeScore.getOutsideMin() != null && rangeScore.getOutsideMax() != null) {
                    double outsideMin = rangeScore.getOutsideMin();
                    double outsideMax = rangeScore.getOutsideMax();

                    intervalSet.add(outsideMin);
                    intervalSet.add(outsideMax);

                    if (outsideMax > maxValue) {
                        maxValue = outsideMax;
                    }
                }
            }

            // closing bound above the largest value
            if (intervalSet.size() > 0) {
                intervalSet.add(maxValue + 1);
            }

            intervals = new ArrayList<>(intervalSet);
            Collections.sort(intervals);

            Log.v("a", "intervals: " + intervals);

            // The last bound is larger than every outsideMax, so the inner counting loop stops
            // before it reaches counts.length, and n bounds need only n - 1 slots.
            counts = new int[Math.max(intervals.size() - 1, 0)];

            Set<Integer> countedEntityIds = new HashSet<>();

            for (NumericScore score : rangeScores) {
                byte value = score.getValue();

                if (allowMisints && value == 8) {
                    value = 1;
                }

                if (value != 1 || score.getOutsideMin() == null || score.getOutsideMax() == null) {
                    continue;
                }

                double outsideMin = score.getOutsideMin();
                double outsideMax = score.getOutsideMax();

                int i = 0;

                while (i + 1 < intervals.size()) {
                    // Finds the interval that starts at the range's lower bound. Every lower bound
                    // is in the list, so each range is counted once.
                    if (outsideMin != intervals.get(i)) {
                        ++i;
                        continue;
                    }

                    counts[i]++;

                    for (int j = i + 1; j < intervals.size() && !(intervals.get(j) > outsideMax); ++j) {
                        counts[j]++;
                    }

                    break;
                }

                countedEntityIds.add(score.getEntityId());
            }

            for (int i = 0; i < counts.length; ++i) {
                Log.v("a", "counts[" + i + "]: " + counts[i]);
            }

            // Entities without a usable range are added to every interval, as in
            // calculateNormalBestValue.
            int countDiff = entityIds1.size() - countedEntityIds.size();

            if (countDiff == entityIds1.size()) {
                return Double.NaN;
            }

            double sum = 0;
            double sizeSum = 0;

            for (int i = 0; i < counts.length; ++i) {
                counts[i] += countDiff;
                sum += counts[i];
                sizeSum += Math.pow(counts[i], 2);
            }

            bestCost = sizeSum / sum;

        } catch (SQLException ex) {
            Logger.e(ex, "Exception: %s", ex.getMessage());
            return Double.NaN;
        }

        return bestCost;
    }

    /**
     * Returns 1 when no entity has a numeric score, 2 when only some do or their normalised values
     * differ, and 0 on an error.
     */
    public final int calculateNumericDifference(int featureId, Set<Integer> entityIds) {
        CaptureStates.logWithTag("calculateNumericDifference, featureId: ", featureId, "a");

        try {
            List<NumericScore> rangeScores = getDatabaseHelper().getNumericScoreDao().getScores(featureId, entityIds);

            if (rangeScores.size() == 0) {
                return 1;
            }

            if (rangeScores.size() != entityIds.size()) {
                return 2;
            }

            byte firstValue = normalizeNumericValue(rangeScores.get(0).getValue());

            for (int i = 1; i < rangeScores.size(); ++i) {
                byte value = normalizeNumericValue(rangeScores.get(i).getValue());

                if (value != firstValue) {
                    return 2;
                }

                firstValue = value;
            }

            return 1;
        } catch (Exception ex) {
            Log.e("a", "exception: " + ex.getMessage(), ex);
            return 0;
        }
    }

    /**
     * Only 8 is remapped, to 1, and only when allowMisints is on.
     */
    public final byte normalizeNumericValue(byte value) {
        if (allowMisints && value == 8) {
            return 1;
        }

        return value;
    }
}
