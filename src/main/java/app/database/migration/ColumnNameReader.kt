/*
 * Reads the string at a fixed column index from the cursor's current row.
 */
package app.database.migration

import android.database.Cursor

internal class ColumnNameReader(private val columnIndex: Int): (Cursor) -> Any? {

  override fun invoke(cursor: Cursor): String? = cursor.getString(columnIndex)
}
