/*
 * Provides the media session's custom action providers as a new list holding a
 * PrimaryActionProvider followed by a SecondaryActionProvider, built on each call.
 */
package nl.selsaren.galnolia.modules

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import session.PrimaryActionProvider
import session.SecondaryActionProvider

val InterceptorListDefinition: Function2<Scope, DefinitionParameters, List<MediaSessionConnector.CustomActionProvider>> =
	{ _, _ -> listOf<MediaSessionConnector.CustomActionProvider>(PrimaryActionProvider(), SecondaryActionProvider()) }
