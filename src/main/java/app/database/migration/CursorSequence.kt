package app.database.migration

import android.database.Cursor

// Lazily yields the transformed value of every row of the cursor.
internal fun asSequence(
  cursor: Cursor,
  transform: (Cursor) -> Any?
): Sequence<Any?> = sequence {
  // An empty cursor makes moveToFirst return false, so the sequence yields nothing.
  if (!cursor.moveToFirst()) return@sequence

  do {
    // The cursor moves under the sequence, so the sequence is single-pass and must be consumed
    // before the cursor is closed.
    yield(transform(cursor))
  } while (cursor.moveToNext())
}
