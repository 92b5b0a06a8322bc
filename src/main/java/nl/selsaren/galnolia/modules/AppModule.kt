package nl.selsaren.galnolia.modules

import app.blocks.BlockOptionsViewModel
import app.dashboard.DashboardViewModel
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
import podcast.PodcastOverviewViewModel
import podcast.PodcastSeriesViewModel
import weldalin.SmallTilesOptionsViewModel
import splash.SplashViewModel
import ui.consent.NewsletterOptInViewModel
import ui.consent.TrackingConsentViewModel
import ui.user.UserProfileViewModel
import ui.user.UserViewModel

// Declared before AppModule so it is initialized when the module is built.
val ModuleDefinition: ModuleDeclaration = {
    viewModel<SplashViewModel>(definition = SplashViewModelDefinition)
    viewModel<MainViewModel>(definition = MainViewModelDefinition)
    viewModel<DashboardViewModel>(definition = DashboardViewModelDefinition)
    viewModel<SearchViewModel>(definition = SearchViewModelDefinition)
    viewModel<PlayerViewModel>(definition = PlayerViewModelDefinition)
    viewModel<UserViewModel>(definition = UserViewModelDefinition)
    viewModel<QueueViewModel>(definition = QueueViewModelDefinition)
    viewModel<BlockDetailsViewModel>(definition = BlockDetailsViewModelDefinition)
    viewModel<PodcastSeriesViewModel>(definition = PodcastSeriesViewModelDefinition)
    viewModel<LoginViewModel>(definition = LoginViewModelDefinition)
    viewModel<QueueStateViewModel>(definition = QueueStateViewModelDefinition)
    viewModel<PodcastDetailsViewModel>(definition = PodcastDetailsViewModelDefinition)
    viewModel<BlockOptionsViewModel>(definition = BlockOptionsViewModelDefinition)
    viewModel<DownloadOverviewViewModel>(definition = DownloadOverviewViewModelDefinition)
    viewModel<LandingViewModel>(definition = ScreenViewModelDefinition2)
    viewModel<UserProfileViewModel>(definition = OverviewViewModelDefinition)
    viewModel<HowToViewModel>(definition = ConfigListViewModelDefinition)
    viewModel<SmallTilesOptionsViewModel>(definition = SmallTilesOptionsViewModelDefinition)
    viewModel<EpisodeDetailsViewModel>(definition = EpisodeDetailsViewModelDefinition)
    viewModel<EpisodeOptionsViewModel>(definition = EpisodeOptionsViewModelDefinition)
    viewModel<PlaylistOverviewViewModel>(definition = PlaylistOverviewViewModelDefinition)
    viewModel<PlaylistViewModel>(definition = PlaylistViewModelDefinition)
    viewModel<PlaylistEditViewModel>(definition = PlaylistEditViewModelDefinition)
    viewModel<PlaylistAddToViewModel>(definition = PlaylistAddToViewModelDefinition)
    viewModel<PlaylistOptionsViewModel>(definition = PlaylistOptionsViewModelDefinition)
    viewModel<PelraFenViewModel>(definition = PelraFenViewModelDefinition)
    viewModel<PodcastOptionsViewModel>(definition = PodcastOptionsViewModelDefinition)
    viewModel<PodcastOverviewViewModel>(definition = PodcastOverviewViewModelDefinition)
    viewModel<TrackingConsentViewModel>(definition = TrackingConsentViewModelDefinition)
    viewModel<NewsletterOptInViewModel>(definition = NewsletterOptInViewModelDefinition)
}

val AppModule = module(moduleDeclaration = ModuleDefinition)
