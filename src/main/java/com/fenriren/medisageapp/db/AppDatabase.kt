package com.fenriren.medisageapp.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.fenriren.medisageapp.model.search.SearchSuggestionsList

/**
 * The app's local database: the cached search keywords. `AppDatabase(context)` gives the one
 * instance, so every reader and writer shares it and its LiveData sees their writes.
 */
@Database(entities = [SearchSuggestionsList::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract val searchDao: SearchDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null
        private val LOCK = Any()

        operator fun invoke(context: Context): AppDatabase = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java,
            "medisage.db"
        ).build()
    }
}
