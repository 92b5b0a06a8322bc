/*
 * Function object that passes a URL string to the details view model navigator's goToUrl, behaving
 * the same as GoToUrlReference.
 */
package podcast

class OpenUrlReference(private val viewModel: PodcastDetailsViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        viewModel.navigator.goToUrl(p1)
    }
}
