/*
 * Gives the report table a DAO class of its own that adds nothing to ORMLite's BaseDaoImpl beyond
 * the ReportDao type.
 */
package com.belbeza.mobile.ricedoctor.reports.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.mobile.ricedoctor.reports.model.Report;

import java.sql.SQLException;

/**
 * ORMLite's DAO for reports, named by Report's @DatabaseTable(daoClass).
 */
public class ReportDaoImpl extends BaseDaoImpl<Report, Integer> implements ReportDao {

    /**
     * Keep the (ConnectionSource, Class) parameters, because ORMLite's DaoManager builds a
     * daoClass through a constructor of this shape.
     */
    public ReportDaoImpl(ConnectionSource connectionSource, Class<Report> clazz) throws SQLException {
        super(connectionSource, clazz);
    }
}
