package app.model

data class LinkEntity(
    val id: Int,
    val title: String,
    val url: String?,
    val endpoint: String?,
    val entityType: LinkTargetType,
    val entityId: Int,
    val assetName: String?,
    val entityName: String?,
    val blockType: LayoutStyle?,
    val detailStyle: ViewStyle?,
    val helpText: String
)
