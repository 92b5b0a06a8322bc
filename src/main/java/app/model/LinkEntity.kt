/*
 * Describes a link with a title and help text, a nullable url and endpoint, a target named by
 * entityType plus entityId, and nullable layout and view styles.
 */
package app.model

data class LinkEntity(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val url: String?,
    @JvmField val endpoint: String?,
    @JvmField val entityType: LinkTargetType,
    @JvmField val entityId: Int,
    @JvmField val assetName: String?,
    @JvmField val entityName: String?,
    @JvmField val blockType: LayoutStyle?,
    @JvmField val detailStyle: ViewStyle?,
    @JvmField val helpText: String
)
