package com.fenriren.medisageapp.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fenriren.medisageapp.model.search.SearchSuggestionsList

/**
 * The search keywords kept on the device, so the suggestion list can be shown without asking the
 * server each time.
 */
@Dao
interface SearchDao {

    /**
     * Stores the fetched keywords; a term already stored is replaced by the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAllQuotes(quotes: List<SearchSuggestionsList>)

    /**
     * Every stored keyword, updated whenever the table changes.
     */
    @get:Query("SELECT * FROM SearchSuggestionsList")
    val search: LiveData<List<SearchSuggestionsList>>
}
