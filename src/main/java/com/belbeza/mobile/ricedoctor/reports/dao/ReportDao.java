package com.belbeza.mobile.ricedoctor.reports.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.mobile.ricedoctor.reports.model.Report;

/**
 * The "report" table's DAO; callers use create, update and delete.
 */
public interface ReportDao extends Dao<Report, Integer> {
}
