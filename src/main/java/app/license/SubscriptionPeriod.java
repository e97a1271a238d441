package app.license;

/**
 * How long the current licence runs: None when nothing is bought, Month and Year for the
 * subscriptions, Lifetime for a one-time purchase or a permanent account activation.
 */
public enum SubscriptionPeriod {
    None, Month, Year, Lifetime
}
