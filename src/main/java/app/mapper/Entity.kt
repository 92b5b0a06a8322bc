package app.mapper

/**
 * What a link's `entity` can hold: an episode, a screen, a block or a playlist,
 * told apart by its `entity_type`.
 */
interface Entity
