/*
 * Holds two shared strategy instances, a DefaultStrategy and an AlternateStrategy, as constants.
 */
package app.analytics;

public final class Strategies {
    public static final Strategy firstStrategy = new DefaultStrategy();
    public static final Strategy secondStrategy = new AlternateStrategy();
}
