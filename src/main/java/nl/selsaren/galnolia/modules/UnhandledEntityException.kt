/*
 * Exception whose message names the ContentKind that could not be parsed.
 */
package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.data.response.common.ContentKind

internal class UnhandledEntityException(kind: ContentKind) :
    Exception("Trying to parse unhandled entity type: $kind")
