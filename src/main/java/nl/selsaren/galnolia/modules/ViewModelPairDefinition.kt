/*
 * Builds a NewsletterOptInViewModel for Koin, resolving both constructor arguments by their types.
 */
package nl.selsaren.galnolia.modules

import ui.consent.NewsletterOptInViewModel
import org.koin.core.definition.Definition

val NewsletterOptInViewModelDefinition: Definition<NewsletterOptInViewModel> = { NewsletterOptInViewModel(get(), get()) }
