/*
 * Supplies the directory the app uses for file storage.
 */
package nl.selsaren.galnolia.modules

import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StorageDirectoryFactory : Function2<Scope, DefinitionParameters, File> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): File {
    // getExternalFilesDir returns null when shared storage is unavailable, so the app's internal
    // filesDir is used as the fallback.
    return p0.androidContext().getExternalFilesDir(null)
      ?: p0.androidContext().filesDir
  }
}
