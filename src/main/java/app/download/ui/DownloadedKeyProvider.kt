package app.download.ui

import audio.mapping.describeItem
import f1.q_2

internal class DownloadedKeyProvider(
    private val holder: DownloadedViewHolder,
) : q_2.a_2<String>() {

    override fun b(): String? {
        return holder.episode?.item?.describeItem()
    }

    override fun a(): Int {
        return holder.e()
    }

}
