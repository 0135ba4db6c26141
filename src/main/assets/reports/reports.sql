-- The report database shipped as assets/reports/reports.sqlite (ReportDatabaseHelper copies it on first
-- use): the "report" table of com.belbeza.mobile.ricedoctor.reports.model.Report, in ORMLite's types.
-- Rebuild: rm -f reports.sqlite && sqlite3 reports.sqlite < reports.sql
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE `report` (
  `_id` INTEGER PRIMARY KEY AUTOINCREMENT,
  `uid` VARCHAR,
  `problem` VARCHAR,
  `variety` VARCHAR,
  `field` VARCHAR,
  `location` VARCHAR,
  `treatments` VARCHAR,
  `comments` VARCHAR,
  `send_selection_data` BOOLEAN,
  `selection_data` VARCHAR,
  `latitude` DOUBLE PRECISION,
  `longitude` DOUBLE PRECISION,
  `altitude` DOUBLE PRECISION,
  `accuracy` FLOAT,
  `contact_name` VARCHAR,
  `contact_email` VARCHAR,
  `contact_phone` VARCHAR,
  `contact_role` VARCHAR,
  `image_1_uri` VARCHAR,
  `image_2_uri` VARCHAR,
  `image_3_uri` VARCHAR,
  `user_agent` VARCHAR,
  `device_identifier` VARCHAR,
  `created` VARCHAR,
  `submitted` VARCHAR
);
PRAGMA user_version = 1;
