/*
 * Describes one display line of a report, which is a section header, a title/info row or a spacer.
 * Instances are made only through the three static factories, and each factory sets only the
 * fields its kind uses: a section has no info, and a spacer has neither title nor info. isRow,
 * isSection and isSpacer test the kind.
 */
package com.renneza.shredder.report;

public class ReportRow {
    /**
     * These ints equal the toInt values of Section, Row and Spacer.
     */
    public static final int ID_SECTION = 0;
    public static final int ID_ROW = 1;
    public static final int ID_SPACER = 2;
    private Type type;
    private String title;
    private String info;

    public static ReportRow createRow(String title, String info) {
        ReportRow reportRow = new ReportRow();
        reportRow.type = Type.Row;
        reportRow.title = title;
        reportRow.info = info;
        return reportRow;
    }

    public static ReportRow createSection(String title) {
        ReportRow reportRow = new ReportRow();
        reportRow.type = Type.Section;
        reportRow.title = title;
        return reportRow;
    }

    public static ReportRow createSpacer() {
        ReportRow reportRow = new ReportRow();
        reportRow.type = Type.Spacer;
        return reportRow;
    }

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public boolean isRow() {
        return type == Type.Row;
    }

    public boolean isSection() {
        return type == Type.Section;
    }

    public boolean isSpacer() {
        return type == Type.Spacer;
    }

    /**
     * Each constant carries an int that matches the ID constants above. Section, Row and Spacer
     * map to 0, 1 and 2.
     */
    public enum Type {
        Section(0),
        Row(1),
        Spacer(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Returns the int fixed by the constant's declaration, not its ordinal, although the two
         * currently coincide.
         */
        public int toInt() {
            return value;
        }
    }
}
