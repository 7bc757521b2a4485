package com.fenriren.medisageapp.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenriren.medisageapp.model.search.SearchSuggestionsList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchSuggestionsList> __insertionAdapterOfSearchSuggestionsList;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchSuggestionsList = new EntityInsertionAdapter<SearchSuggestionsList>(__db) {
      @Override
      public String createQuery() {
        // On a key conflict the existing row is replaced rather than the insert failing, so saving
        // a term twice keeps one row.
        return "INSERT OR REPLACE INTO `SearchSuggestionsList` (`term`,`frequency`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestionsList value) {
        // bindString rejects null, so a missing term is bound as SQL NULL instead.
        if (value.getTerm() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTerm());
        }
        stmt.bindLong(2, value.getFrequency());
      }
    };
  }

  @Override
  public void saveAllQuotes(List<SearchSuggestionsList> quotes) {
    // Throws if called inside a suspending Room transaction, where this blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: either every row lands or none do. An empty
    // list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchSuggestionsList.insert(quotes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<SearchSuggestionsList>> getSearch() {
    final String _sql = "SELECT * FROM SearchSuggestionsList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the query and emits a new list whenever SearchSuggestionsList changes. The false
    // flag means the query does not run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SearchSuggestionsList"}, false, new Callable<List<SearchSuggestionsList>>() {
      @Override
      public List<SearchSuggestionsList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
          final List<SearchSuggestionsList> _result = new ArrayList<SearchSuggestionsList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchSuggestionsList _item;
            final String _tmpTerm;
            if (_cursor.isNull(_cursorIndexOfTerm)) {
              _tmpTerm = null;
            } else {
              _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            }
            final int _tmpFrequency;
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            _item = new SearchSuggestionsList(_tmpTerm,_tmpFrequency);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused on every re-query, so it is released only when this callable is
        // collected.
        _statement.release();
      }
    });
  }

  // The entity needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
