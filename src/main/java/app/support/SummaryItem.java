/*
 * Immutable row data for the summary list: a title, a subtitle and an amount that is shown only
 * when hasAmount is true.
 */
package app.support;

public final class SummaryItem {
    public final String title;
    public final String subtitle;
    public final long amount;
    public final boolean hasAmount;

    public SummaryItem(String title, String subtitle, boolean hasAmount, long amount) {
        this.title = title;
        this.subtitle = subtitle;
        this.amount = amount;
        this.hasAmount = hasAmount;
    }
}
