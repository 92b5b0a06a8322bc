/*
 * Registers the app's screen view models with Koin. Each viewModel<T> line binds the type T to a
 * definition function that receives the resolving Scope and the caller's DefinitionParameters and
 * returns a new instance. Go by the type argument, not by the definition's name, to tell which
 * view model a line registers; for example, SplashViewModel is built by AudioViewModelFactory.
 * Koin's viewModel DSL declares each binding as a factory, so its definition runs again whenever a
 * new instance is needed, and the Android ViewModelStore keeps that instance for its owner. No
 * type is bound twice in this declaration.
 */
package nl.selsaren.galnolia.modules

import deeplink.DeepLinkViewModel
import app.ui.bindings.ScreenViewModel
import app.download.ui.DownloadOverviewViewModel
import app.events.BlockDetailsViewModel
import app.main.MainViewModel
import app.player.PlayerViewModel
import app.playlist2.PlaylistAddToViewModel
import app.playlist2.PlaylistEditViewModel
import app.playlist2.PlaylistOptionsViewModel
import app.playlist2.PlaylistOverviewViewModel
import app.playlist2.PlaylistViewModel
import app.queue.QueueStateViewModel
import app.queue.QueueViewModel
import app.search.SearchViewModel
import app.ui.LandingViewModel
import howto.HowToViewModel
import episode.EpisodeDetailsViewModel
import episode.EpisodeOptionsViewModel
import pelrafen.PelraFenViewModel
import login.LoginViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module
import podcast.PodcastDetailsViewModel
import podcast.PodcastOptionsViewModel
import podcast.PodcastPreferencesOptionsViewModel
import podcast.PodcastSeriesViewModel
import weldalin.SmallTilesOptionsViewModel
import splash.SplashViewModel
import ui.consent.NewsletterOptInViewModel
import ui.consent.TrackingConsentViewModel
import ui.user.UserProfileViewModel
import ui.user.UserViewModel

// Declared before AppModule so it is initialized when the module is built.
val ModuleDefinition: ModuleDeclaration = {
    viewModel<SplashViewModel>(definition = AudioViewModelFactory)
    viewModel<MainViewModel>(definition = ArticleViewModelFactory)
    viewModel<ScreenViewModel>(definition = DashboardViewModelDefinition)
    viewModel<SearchViewModel>(definition = SearchViewModelDefinition)
    viewModel<PlayerViewModel>(definition = PlayerViewModelFactory)
    viewModel<UserViewModel>(definition = UserDataViewModelDefinition)
    viewModel<QueueViewModel>(definition = QueueViewModelDefinition)
    viewModel<BlockDetailsViewModel>(definition = BlockViewModelDefinition)
    viewModel<PodcastSeriesViewModel>(definition = PodcastSeriesViewModelDefinition)
    viewModel<LoginViewModel>(definition = ScreenViewModelDefinition)
    viewModel<QueueStateViewModel>(definition = SettingsViewModelFactory)
    viewModel<PodcastDetailsViewModel>(definition = PodcastDetailsViewModelDefinition)
    viewModel<DeepLinkViewModel>(definition = PlayerViewModelFactory2)
    viewModel<DownloadOverviewViewModel>(definition = DownloadOverviewViewModelDefinition)
    viewModel<LandingViewModel>(definition = ScreenViewModelDefinition2)
    viewModel<UserProfileViewModel>(definition = OverviewViewModelDefinition)
    viewModel<HowToViewModel>(definition = ConfigListViewModelDefinition)
    viewModel<SmallTilesOptionsViewModel>(definition = SmallTilesOptionsViewModelDefinition)
    viewModel<EpisodeDetailsViewModel>(definition = EpisodeQueueViewModelDefinition)
    viewModel<EpisodeOptionsViewModel>(definition = EpisodeViewModelDefinition)
    viewModel<PlaylistOverviewViewModel>(definition = PlaylistOverviewViewModelDefinition)
    viewModel<PlaylistViewModel>(definition = MainViewModelProvider)
    viewModel<PlaylistEditViewModel>(definition = ModeViewModelProvider)
    viewModel<PlaylistAddToViewModel>(definition = PlaylistAddToViewModelDefinition)
    viewModel<PlaylistOptionsViewModel>(definition = PlaylistOptionsViewModelDefinition)
    viewModel<PelraFenViewModel>(definition = HomeViewModelFactory)
    viewModel<PodcastOptionsViewModel>(definition = PodcastOptionsViewModelDefinition)
    viewModel<PodcastPreferencesOptionsViewModel>(definition = PodcastOverviewViewModelDefinition)
    viewModel<TrackingConsentViewModel>(definition = SessionViewModelFactory)
    viewModel<NewsletterOptInViewModel>(definition = NewsletterOptInViewModelDefinition)
}

/**
 * module() runs ModuleDefinition against a new Module when AppModule is first read, and the
 * bindings are fixed from then on. Lookups for these view models only resolve after this module is
 * loaded into Koin. A definition that reads parameters, such as the one for HowToViewModel, needs
 * the caller to pass them.
 */
val AppModule = module(moduleDeclaration = ModuleDefinition)
