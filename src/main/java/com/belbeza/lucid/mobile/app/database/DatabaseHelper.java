/*
 * Hands out typed OrmLite DAOs over the prebuilt asset database that AssetDatabaseHelper copies
 * and opens. Each getter asks the base helper's getDao for one model class on first use, casts the
 * result to the matching DAO type and keeps it in a field. Later calls then return that same
 * object. onCreate and onUpgrade only log, so the schema and rows come from the copied asset file.
 * A version bump is met by the parent recopying that file, not by migration code here.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.DependencyScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityImageDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityLinkDao;
import com.belbeza.lucid.mobile.app.database.dao.FeatureDao;
import com.belbeza.lucid.mobile.app.database.dao.FeatureImageDao;
import com.belbeza.lucid.mobile.app.database.dao.NormalScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.NumericScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.ScopingScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDao;
import com.belbeza.lucid.mobile.app.database.dao.StateDao;
import com.belbeza.lucid.mobile.app.database.dao.StateImageDao;
import com.belbeza.lucid.mobile.app.database.dao.SubsetDao;
import com.belbeza.lucid.mobile.app.database.dao.SubsetItemDao;
import com.belbeza.lucid.mobile.core.model.DependencyScore;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.FeatureImage;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.ScopingScore;
import com.belbeza.lucid.mobile.core.model.SearchIndex;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.StateImage;
import com.belbeza.lucid.mobile.core.model.Subset;
import com.belbeza.lucid.mobile.core.model.SubsetItem;

import logging.Logger;

import java.sql.SQLException;

public class DatabaseHelper extends AssetDatabaseHelper {

	/**
	 * One cached DAO per model class. Each is null until its getter first succeeds and is then
	 * kept for the life of this helper.
	 */
	private DependencyScoreDao dependencyScoreDao;
    private EntityDao entityDao;
    private EntityImageDao entityImageDao;
    private EntityLinkDao entityLinkDao;
    private FeatureDao featureDao;
    private FeatureImageDao featureImageDao;
    private NormalScoreDao normalScoreDao;
    private NumericScoreDao numericScoreDao;
    private ScopingScoreDao scopingScoreDao;
    private SubsetDao subsetDao;
    private SubsetItemDao subsetItemDao;
    private StateDao stateDao;
    private StateImageDao stateImageDao;
    private SearchIndexDao searchIndexDao;

    /**
     * A null cursor factory is passed, so openDatabase uses the default SQLite cursors.
     */
    public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    public DependencyScoreDao getDependencyScoreDao() throws SQLException {
        // The cast succeeds only if the DAO built for DependencyScore is a DependencyScoreDao.
        // Otherwise the first call throws ClassCastException before the field is set.
        if (dependencyScoreDao == null) {
            dependencyScoreDao = (DependencyScoreDao) getDao(DependencyScore.class);
        }

        return dependencyScoreDao;
    }

    public EntityDao getEntityDao() throws SQLException {
        // A SQLException from getDao reaches the caller and leaves entityDao null, so the next
        // call tries getDao again.
        if (entityDao == null) {
            entityDao = (EntityDao) getDao(Entity.class);
        }

        return entityDao;
    }

    public EntityImageDao getEntityImageDao() throws SQLException {
        // EntityImage gets its own DAO, apart from Entity's, though getDao builds both over this
        // helper's one connection source.
        if (entityImageDao == null) {
            entityImageDao = (EntityImageDao) getDao(EntityImage.class);
        }

        return entityImageDao;
    }

    public EntityLinkDao getEntityLinkDao() throws SQLException {
        if (entityLinkDao == null) {
            entityLinkDao = (EntityLinkDao) getDao(EntityLink.class);
        }

        return entityLinkDao;
    }

    public FeatureDao getFeatureDao() throws SQLException {
        if (featureDao == null) {
            featureDao = (FeatureDao) getDao(Feature.class);
        }

        return featureDao;
    }

    public FeatureImageDao getFeatureImageDao() throws SQLException {
        if (featureImageDao == null) {
            featureImageDao = (FeatureImageDao) getDao(FeatureImage.class);
        }

        return featureImageDao;
    }

    public NormalScoreDao getNormalScoreDao() throws SQLException {
        if (normalScoreDao == null) {
            normalScoreDao = (NormalScoreDao) getDao(NormalScore.class);
        }

        return normalScoreDao;
    }

    public NumericScoreDao getNumericScoreDao() throws SQLException {
        if (numericScoreDao == null) {
            numericScoreDao = (NumericScoreDao) getDao(NumericScore.class);
        }

        return numericScoreDao;
    }

    public ScopingScoreDao getScopingScoreDao() throws SQLException {
        if (scopingScoreDao == null) {
            scopingScoreDao = (ScopingScoreDao) getDao(ScopingScore.class);
        }

        return scopingScoreDao;
    }

    public SearchIndexDao getSearchIndexDao() throws SQLException {
        if (searchIndexDao == null) {
            searchIndexDao = (SearchIndexDao) getDao(SearchIndex.class);
        }

        return searchIndexDao;
    }

    public StateDao getStateDao() throws SQLException {
        // Calling getStateDao twice returns the same StateDao object. The first call fills
        // stateDao, and the second sees it non-null and skips getDao.
        if (stateDao == null) {
            stateDao = (StateDao) getDao(State.class);
        }

        return stateDao;
    }

    public StateImageDao getStateImageDao() throws SQLException {
        if (stateImageDao == null) {
            stateImageDao = (StateImageDao) getDao(StateImage.class);
        }

        return stateImageDao;
    }

    public SubsetDao getSubsetDao() throws SQLException {
        if (subsetDao == null) {
            subsetDao = (SubsetDao) getDao(Subset.class);
        }

        return subsetDao;
    }

    public SubsetItemDao getSubsetItemDao() throws SQLException {
        if (subsetItemDao == null) {
            subsetItemDao = (SubsetItemDao) getDao(SubsetItem.class);
        }

        return subsetItemDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Creates no tables; whatever schema exists comes with the asset copy.
        Logger.info("onCreate...");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int from, int to) {
        // Only logs the pair, for example "onUpgrade, from 2 to 3", and changes nothing in the
        // database.
        Logger.info("onUpgrade, from %d to %d", from, to);
    }
}
