package app.model

// Room type converters of link_table's enum columns, which hold each enum's label
class LinkConverters {
    /**
     * A null or unmatched label becomes UNKNOWN instead of failing.
     */
    fun toLinkTargetType(value: String?): LinkTargetType =
        LinkTargetType.values().firstOrNull { it.label == value } ?: LinkTargetType.UNKNOWN

    /**
     * Here an unmatched label gives null.
     */
    fun toLayoutStyle(value: String?): LayoutStyle? =
        LayoutStyle.values().firstOrNull { it.label == value }
}
