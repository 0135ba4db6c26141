/*
 * Serves Android search-box suggestions by matching the typed text against the word and stem
 * columns of the search index table. The search framework calls query with a URI whose last
 * segment holds the typed text. query lowercases and trims it, getSuggestionsForQuery turns it
 * into a LIKE prefix pattern and reads distinct words through the index DAO, and query copies them
 * into a MatrixCursor with the four suggestion columns. The UriMatcher is static and shared by all
 * instances, and onCreate fills it once. query and getType reject any URI the matcher does not map
 * to code 0.
 */
package com.belbeza.lucid.mobile.app.views.search.suggestions;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.di.LucidApplication;
import app.text.StringUtils;

import captions.CaptionFormatter;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDao;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.expansion.ResourceUtils;

import app.suggest.SearchSuggestion;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.util.ListUtils;

public class SuggestionProvider extends ContentProvider {

  /**
   * Shared across instances and null until the first onCreate, so query and getType depend on
   * onCreate having run.
   */
  public static UriMatcher uriMatcher;

  /**
   * Column order matches the rows built in query: row id, main text, second text, and the data
   * placed on the suggestion intent.
   */
  public static final String[] columns = new String[]{
      "_id",
      "suggest_text_1",   // SearchManager.SUGGEST_COLUMN_TEXT_1,
      "suggest_text_2",   // SearchManager.SUGGEST_COLUMN_TEXT_2,
      "suggest_intent_data" };

  @Override
  public boolean onCreate() {
    final String authority = getContext().getResources().getString(R.string.search_authority);
    // Both the bare query path and the path with a trailing segment map to code 0, so a match of 0
    // means a suggestion request.
    if (uriMatcher == null) {
      uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
      uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 0);
      uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 0);
    }
    return true;
  }

  @Nullable
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    Logger.debug("query, uri: %s", uri);

    if (uriMatcher.match(uri) != 0)
      throw new IllegalArgumentException("unknown uri: " + uri);

    // Only a URI with a segment after the query path carries text: for
    // .../search_suggest_query/Rice the query is Rice, while .../search_suggest_query alone gives
    // null and an empty cursor.
    String query = (uri.getPathSegments().size() > 1) ? uri.getLastPathSegment() : null;

    if (StringUtils.isNotEmpty(query)) {
      query = query.toLowerCase().trim();
    }

    MatrixCursor matrixCursor = new MatrixCursor(columns);
    if (StringUtils.isNotEmpty(query)) {
      List<SearchSuggestion> searchTerms = getSuggestionsForQuery(query);
      for (SearchSuggestion match : searchTerms) {
        // skip if the only suggestion matches the search term
        if (match.word.equalsIgnoreCase(query) && searchTerms.size() == 1) {
          continue;
        }

        // Create the matrix row plus the data that will be appended to the intent
        Object[] row = new Object[]{
            match.word.hashCode(),
            ListUtils.toDisplayText(match.word),
            "",
            match.word };

        // The row id is the word's hash code and the second text is left blank. The first text
        // goes through ListUtils.toDisplayText, while the raw word is passed as intent data.
        matrixCursor.addRow(row);
      }
    }
    return matrixCursor;
  }

  /**
   * Returns words whose word or stem starts with the query, up to the configured limit. On a
   * database error it logs and returns whatever was collected, possibly an empty list.
   */
  private List<SearchSuggestion> getSuggestionsForQuery(String query) {
    query = query.toLowerCase().trim();
    // match words starting with the query
    if (!query.endsWith("%")) {
      // The trailing % makes LIKE a prefix match, so rice becomes rice% and matches rice and
      // ricefield; a pattern already ending in % is left as is.
      query += "%";
    }

    final int limit = ResourceUtils.getInteger2(R.integer.search_suggestion_limit);
    Logger.debug("getSuggestionsForQuery: %s, limit: %d", query, limit);

    if (StringUtils.isEmpty(query)) {
      return new ArrayList<>();
    } else {
      List<SearchSuggestion> suggestions = new ArrayList<>();
      try {
        SearchIndexDao searchIndexDao = LucidApplication.getInstance().getDatabaseHelper().getSearchIndexDao();
        QueryBuilder queryBuilder = searchIndexDao.queryBuilder();
        queryBuilder.selectColumns("word");

        // The two SelectArg placeholders are filled in order by the two query arguments passed to
        // queryRaw, so both columns are tested against the same pattern.
        queryBuilder.where()
            .like("word", new SelectArg(query))
            .or()
            .like("stem", new SelectArg(query));

        // Keeps a word from appearing twice when it matches through both word and stem or sits in
        // several index rows.
        queryBuilder.distinct();
        queryBuilder.limit((long) limit);

        String sql = queryBuilder.prepareStatementString();

        // CaptionFormatter serves as the raw row mapper, yielding one String per result row.
        GenericRawResults<String> words = searchIndexDao.queryRaw(sql, new CaptionFormatter(), query, query);
        for (String word : words.getResults()) {
          suggestions.add(new SearchSuggestion(word));

          // If a limit was specified, make sure we didn't hit it.
          if (limit != -1) {
            // A limit of -1 skips this check; otherwise the loop stops as soon as the list holds
            // limit words.
            if (suggestions.size() == limit) {
              Logger.verbose("reached limit");
              break;
            }
          }
        }
      } catch (SQLException e) {
        Logger.error(e, "Exception: %s", e.getMessage());
      }

      Logger.verbose("suggestions: %s", suggestions);
      return suggestions;
    }
  }

  /**
   * Suggestions are read-only: delete, insert and update all throw.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Nullable
  @Override
  public String getType(Uri uri) {
    if (uriMatcher.match(uri) != 0) {
      throw new IllegalArgumentException("unknown uri: " + uri);
    }

    // MIME type for a directory of search suggestion rows, returned only for URIs the matcher
    // accepts.
    return "vnd.android.cursor.dir/vnd.android.search.suggest";
  }

  @Nullable
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }
}
