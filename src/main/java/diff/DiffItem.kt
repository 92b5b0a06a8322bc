package diff

/** A row of a list that DiffUtil tells apart by [id] and compares by [content]. */
interface DiffItem {
    /**
     * Equal ids mean the same row; equal content means the row needs no redraw.
     */
    val id: Int
    val content: Any
}
