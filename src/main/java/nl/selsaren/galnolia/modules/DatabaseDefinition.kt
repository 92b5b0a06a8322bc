/*
 * Opens the Room database NrcDatabase, stored as "nrc_database" under the Android context, and
 * registers every migration in Migrations.MIGRATIONS.
 */
package nl.selsaren.galnolia.modules

import androidx.room.Room
import app.database.migration.Migrations
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The spread operator passes the MIGRATIONS array as varargs. Multi-instance invalidation keeps
 * table change notifications in sync across instances of this database file.
 */
val DatabaseDefinition: Function2<Scope, DefinitionParameters, NrcDatabase> = { scope, _ ->
	Room.databaseBuilder(scope.androidContext(), NrcDatabase::class.java, "nrc_database")
		.addMigrations(*Migrations.MIGRATIONS)
		.enableMultiInstanceInvalidation()
		.build()
}
