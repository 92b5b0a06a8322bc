package app.database.migration

import android.database.Cursor

// Lazily yields the transformed value of every row of the cursor.
internal fun asSequence(
  cursor: Cursor,
  transform: ec.l_2<Cursor, Any?>
): Sequence<Any?> = sequence {
  if (!cursor.moveToFirst()) return@sequence

  do {
    yield(transform.c(cursor))
  } while (cursor.moveToNext())
}
