/*
 * Koin module registering one shared Moshi instance built by MoshiFactory.
 */
package nl.selsaren.galnolia.modules

import com.squareup.moshi.Moshi
import org.koin.dsl.module

object AppModule2 {
    val appModule = module {

        single<Moshi>(definition = MoshiFactory)

    }
}
