-- Sample key "main" (keys.xml: name="main" version="1"): a few rice problems.
-- Source of main.db beside it; rebuild with build/keydb.sh after editing.
-- Values: feature_type 1 discrete, 2 numeric, 3 heading; match_type 0 any, 1 all; group_id -1 top level;
-- entity_type 0 normal, 2 group parent; normal_score.value 1 common, 2 rare, 4 uncertain, 8 misinterpreted,
-- 16 misinterpreted-rare; numeric_score.value 1 normal, 4 uncertain, 8 misinterpreted, 32 left out of the range hint;
-- dependency_score.value 1 negative, 2 positive; a scoping_score row puts the entity out of the feature's scope;
-- subset_type 1 features, 2 entities; search_index.matches "entityId:count" pairs joined by ';'.
PRAGMA page_size = 1024;
PRAGMA user_version = 1;

CREATE TABLE entity (_id INTEGER PRIMARY KEY, name TEXT, entity_type INTEGER, other_name TEXT, formatted_name TEXT,
  comments TEXT, thumbnail_path TEXT, fact_sheet_path TEXT, has_fact_sheet INTEGER, has_images INTEGER,
  has_thumbnail INTEGER, parent_id INTEGER);
INSERT INTO entity VALUES
 (1, 'Rice blast', 0, 'Magnaporthe oryzae', '<i>Magnaporthe oryzae</i>', 'Fungal disease', 'blast.png', 'blast.htm', 1, 1, 1, -1),
 (2, 'Brown spot', 0, 'Bipolaris oryzae', '<i>Bipolaris oryzae</i>', 'Fungal disease', 'brown_spot.png', 'brown_spot.htm', 1, 1, 1, -1),
 (3, 'Bacterial leaf blight', 0, 'Xanthomonas oryzae', '<i>Xanthomonas oryzae</i>', 'Bacterial disease', 'blight.png', 'blight.htm', 1, 1, 1, -1),
 (4, 'Yellow stem borer', 0, 'Scirpophaga incertulas', '<i>Scirpophaga incertulas</i>', 'Insect pest', 'stem_borer.png', 'stem_borer.htm', 1, 1, 1, -1),
 (5, 'Planthoppers', 2, NULL, 'Planthoppers', 'Insect pests', NULL, NULL, 0, 0, 0, -1),
 (6, 'Brown planthopper', 0, 'Nilaparvata lugens', '<i>Nilaparvata lugens</i>', 'Insect pest', NULL, NULL, 0, 0, 0, 5),
 (7, 'Whitebacked planthopper', 0, 'Sogatella furcifera', '<i>Sogatella furcifera</i>', 'Insect pest', NULL, NULL, 0, 0, 0, 5),
 (8, 'Zinc deficiency', 0, NULL, 'Zinc deficiency', 'Nutrient deficiency', NULL, NULL, 0, 0, 0, -1),
 (9, 'Nitrogen deficiency', 0, NULL, 'Nitrogen deficiency', 'Nutrient deficiency', NULL, NULL, 0, 0, 0, -1);

CREATE TABLE feature (_id INTEGER PRIMARY KEY, name TEXT, feature_type INTEGER, match_type INTEGER, group_id INTEGER,
  list_name TEXT, units TEXT, comments TEXT, include_in_best INTEGER, thumbnail_path TEXT, fact_sheet_path TEXT,
  has_fact_sheet INTEGER, has_images INTEGER, has_thumbnail INTEGER);
INSERT INTO feature VALUES
 (1, 'Part of the plant affected', 1, 0, -1, 'Part affected', NULL, NULL, 1, NULL, NULL, 0, 1, 0),
 (2, 'Leaf symptoms', 3, 0, -1, NULL, NULL, 'Look at the youngest damaged leaves', 0, NULL, NULL, 0, 0, 0),
 (3, 'Lesion shape', 1, 0, 2, NULL, NULL, NULL, 1, NULL, NULL, 0, 0, 0),
 (4, 'Leaf colour', 1, 1, 2, NULL, NULL, 'Every colour seen must match', 1, NULL, NULL, 0, 0, 0),
 (5, 'Insects seen', 1, 0, -1, NULL, NULL, NULL, 1, NULL, NULL, 0, 0, 0),
 (6, 'Where the insects are', 1, 0, -1, NULL, NULL, NULL, 1, NULL, NULL, 0, 0, 0),
 (7, 'Lesion length', 2, 0, -1, NULL, 'mm', NULL, 1, NULL, NULL, 0, 0, 0),
 (8, 'Dead heart or white head', 1, 0, -1, NULL, NULL, NULL, 1, NULL, NULL, 0, 0, 0);

CREATE TABLE state (_id INTEGER PRIMARY KEY, name TEXT, feature_id INTEGER, fact_sheet_path TEXT, has_fact_sheet INTEGER,
  has_images INTEGER, has_thumbnail INTEGER, thumbnail_path TEXT);
INSERT INTO state VALUES
 (11, 'Leaves', 1, NULL, 0, 1, 0, NULL), (12, 'Stem or node', 1, NULL, 0, 0, 0, NULL), (13, 'Whole plant', 1, NULL, 0, 0, 0, NULL),
 (31, 'Spindle-shaped', 3, NULL, 0, 0, 0, NULL), (32, 'Oval or round', 3, NULL, 0, 0, 0, NULL), (33, 'Long streaks from the tip', 3, NULL, 0, 0, 0, NULL),
 (41, 'Yellow', 4, NULL, 0, 0, 0, NULL), (42, 'Orange-brown', 4, NULL, 0, 0, 0, NULL), (43, 'Dry and brown', 4, NULL, 0, 0, 0, NULL),
 (51, 'Yes', 5, NULL, 0, 0, 0, NULL), (52, 'No', 5, NULL, 0, 0, 0, NULL),
 (61, 'At the base of the plant', 6, NULL, 0, 0, 0, NULL), (62, 'Inside the stem', 6, NULL, 0, 0, 0, NULL),
 (81, 'Yes', 8, NULL, 0, 0, 0, NULL), (82, 'No', 8, NULL, 0, 0, 0, NULL);

CREATE TABLE normal_score (_id INTEGER PRIMARY KEY, entity_id INTEGER, value INTEGER, feature_id INTEGER, state_id INTEGER);
INSERT INTO normal_score (entity_id, value, feature_id, state_id) VALUES
 (1, 1, 1, 11), (2, 1, 1, 11), (3, 1, 1, 11), (8, 1, 1, 11), (9, 1, 1, 11), (4, 8, 1, 11),
 (4, 1, 1, 12), (1, 2, 1, 12), (6, 1, 1, 12), (7, 1, 1, 12),
 (6, 1, 1, 13), (9, 1, 1, 13), (8, 4, 1, 13),
 (1, 1, 3, 31), (2, 1, 3, 32), (3, 1, 3, 33),
 (9, 1, 4, 41), (3, 1, 4, 41), (8, 2, 4, 41), (8, 1, 4, 42), (2, 1, 4, 42), (6, 16, 4, 42), (6, 1, 4, 43), (7, 1, 4, 43),
 (4, 1, 5, 51), (6, 1, 5, 51), (7, 1, 5, 51),
 (1, 1, 5, 52), (2, 1, 5, 52), (3, 1, 5, 52), (8, 1, 5, 52), (9, 1, 5, 52), (4, 4, 5, 52),
 (6, 1, 6, 61), (7, 1, 6, 61), (4, 1, 6, 62),
 (4, 1, 8, 81), (1, 1, 8, 82), (2, 1, 8, 82), (3, 1, 8, 82), (6, 1, 8, 82), (7, 1, 8, 82), (9, 1, 8, 82);

CREATE TABLE numeric_score (_id INTEGER PRIMARY KEY, entity_id INTEGER, value INTEGER, feature_id INTEGER,
  n_min REAL, n_max REAL, o_min REAL, o_max REAL);
INSERT INTO numeric_score (entity_id, value, feature_id, n_min, n_max, o_min, o_max) VALUES
 (1, 1, 7, 10, 20, 5, 30), (2, 1, 7, 2, 8, 1, 10), (3, 1, 7, 50, 200, 20, 300);

CREATE TABLE dependency_score (_id INTEGER PRIMARY KEY, feature_id INTEGER, state_id INTEGER, value INTEGER);
INSERT INTO dependency_score (feature_id, state_id, value) VALUES (6, 51, 2);

CREATE TABLE scoping_score (_id INTEGER PRIMARY KEY, entity_id INTEGER, feature_id INTEGER, value INTEGER);
INSERT INTO scoping_score (entity_id, feature_id, value) VALUES (8, 8, 1);

CREATE TABLE subset (_id INTEGER PRIMARY KEY, name TEXT, uid TEXT, subset_type INTEGER);
INSERT INTO subset VALUES (1, 'Leaf features', 'leaf_features', 1), (2, 'Diseases', 'diseases', 2);
CREATE TABLE subset_items (_id INTEGER PRIMARY KEY, subset_id INTEGER, item_id INTEGER);
INSERT INTO subset_items (subset_id, item_id) VALUES (1, 1), (1, 2), (1, 3), (1, 4), (2, 1), (2, 2), (2, 3);

CREATE TABLE entity_image (_id INTEGER PRIMARY KEY, caption TEXT, filename TEXT, position INTEGER, file_size INTEGER, entity_id INTEGER);
INSERT INTO entity_image (caption, filename, position, file_size, entity_id) VALUES
 ('Spindle-shaped lesions on a leaf.', 'blast_1.png', 1, 2048, 1), ('<p>Neck blast</p>', 'blast_2.png', 2, 2048, 1),
 ('Oval brown spots', 'brown_spot_1.png', 1, 2048, 2), ('Dead heart', 'stem_borer_1.png', 1, 2048, 4),
 ('Yellow, wavy leaf edges', 'blight_1.png', 1, 2048, 3);
CREATE TABLE feature_image (_id INTEGER PRIMARY KEY, caption TEXT, filename TEXT, position INTEGER, file_size INTEGER, feature_id INTEGER);
INSERT INTO feature_image (caption, filename, position, file_size, feature_id) VALUES ('Parts of a rice plant', 'plant_parts.png', 1, 2048, 1);
CREATE TABLE state_image (_id INTEGER PRIMARY KEY, caption TEXT, filename TEXT, position INTEGER, file_size INTEGER, state_id INTEGER);
INSERT INTO state_image (caption, filename, position, file_size, state_id) VALUES ('Damaged leaves', 'leaves.png', 1, 2048, 11);

CREATE TABLE entity_link (_id INTEGER PRIMARY KEY, caption TEXT, path TEXT, type TEXT, entity_id INTEGER);
INSERT INTO entity_link (caption, path, type, entity_id) VALUES
 ('Description', 'blast.htm', 'description', 1), ('Management', 'http://www.knowledgebank.irri.org/training/fact-sheets/pest-management/diseases/item/blast-leaf-collar', 'management', 1),
 ('Description', 'stem_borer.htm', 'description', 4);

CREATE TABLE search_index (_id INTEGER PRIMARY KEY, word TEXT, stem TEXT, matches TEXT);
INSERT INTO search_index (word, stem, matches) VALUES
 ('blast', 'blast', '1:3'), ('spots', 'spot', '2:2;1:1'), ('brown', 'brown', '2:2;6:1'), ('blight', 'blight', '3:2'),
 ('borer', 'borer', '4:2'), ('planthopper', 'planthopp', '6:2;7:2'), ('deficiency', 'defici', '8:1;9:1'),
 ('zinc', 'zinc', '8:2'), ('nitrogen', 'nitrogen', '9:2'), ('yellow', 'yellow', '9:1;4:1');

-- Fact sheets of a feature and a state (assets main/text/).
UPDATE feature SET fact_sheet_path = 'part_affected.htm', has_fact_sheet = 1 WHERE _id = 1;
UPDATE state SET fact_sheet_path = 'leaves.htm', has_fact_sheet = 1 WHERE _id = 11;
-- A formatted name is the entity's own name with markup (the pages show it in place of the name).
UPDATE entity SET formatted_name = name WHERE formatted_name <> name;
