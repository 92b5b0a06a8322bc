package nl.selsaren.galnolia.modules

import ui.consent.NewsletterOptInViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val newsletterOptInModule = module {
    viewModel { NewsletterOptInViewModel(get(), get()) }
}
