package app.database.migration

import android.database.Cursor

internal class ColumnNameReader(private val columnIndex: Int): ec.l_2<Cursor, Any?> {

  override fun c(cursor: Cursor): String? = cursor.getString(columnIndex)
}
