/*
 * Passes a URL string to the view model's navigator to open it.
 */
package episode

class UrlClickHandler(private val viewModel: EpisodeDetailsViewModel) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.mainNavigator.openUrl(url)
    }
}
