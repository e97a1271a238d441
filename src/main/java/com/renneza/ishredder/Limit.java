package com.renneza.ishredder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The amount shredded on one day by the free tier, stored as JSON under "limit_object". The day is
 * kept as formatted text, so a new day is told apart by comparing strings.
 */
public class Limit {
    private String date;
    private long amount;

    public Limit(Date date, long amount) {
        this.date = dateFormat().format(date);
        this.amount = amount;
    }

    public static DateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public String getDate() {
        return date;
    }

    public long getAmount() {
        return amount;
    }

    public void increase(long amount) {
        this.amount += amount;
    }

    /**
     * The answer to one request: whether it may go ahead, and what was already shredded today.
     */
    public static class Pair {
        public boolean canDelete;
        public long current;

        public Pair() {
        }
    }
}
