package player

import playback.ItemSource

interface MediaItemsSource : ItemSource
