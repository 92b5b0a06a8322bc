package nl.selsaren.galnolia.modules

import org.koin.core.scope.Scope
import app.playlist.UserRepository

// Resolves the user repository from the given scope on demand.
internal class HomeRepositoryProvider(
    private val scope: Scope,
) : () -> UserRepository {
    /**
     * Each call does a fresh lookup, so UserRepository is resolved when first needed, not when
     * this provider is built.
     */
    override fun invoke(): UserRepository = scope.get()
}
