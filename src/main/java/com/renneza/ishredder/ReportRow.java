/*
 * Describes one line of a report view as a section header with a title, a data row with a title
 * and an info value, or an empty spacer. Each kind is built by its own factory method.
 */
package com.renneza.ishredder;

public class ReportRow {
    public static final int ID_SECTION = 0;
    public static final int ID_ROW = 1;
    public static final int ID_SPACER = 2;

    private Type type;
    private String title;
    private String info;

    public static ReportRow createSection(String title){
        ReportRow newReportRow = new ReportRow();
        newReportRow.type = Type.Section;
        // A section leaves info null, and a spacer leaves both strings null.
        newReportRow.title = title;

        return newReportRow;
    }

    public static ReportRow createRow(String title, String info){
        ReportRow newReportRow = new ReportRow();
        newReportRow.type = Type.Row;
        newReportRow.title = title;
        newReportRow.info = info;

        return newReportRow;
    }

    public static ReportRow createSpacer(){
        ReportRow newReportRow = new ReportRow();
        newReportRow.type = Type.Spacer;

        return newReportRow;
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

    public boolean isRow(){
        return this.type == Type.Row;
    }

    public boolean isSection() {
        return this.type == Type.Section;
    }

    public boolean isSpacer() {
        return this.type == Type.Spacer;
    }

    /**
     * The int values equal ID_SECTION, ID_ROW and ID_SPACER, so toInt() can serve where a numeric
     * row kind is expected.
     */
    public enum Type {
        Section(0),
        Row(1),
        Spacer(2);

        private final int value;

        Type(int newValue) {
            value = newValue;
        }

        public int toInt() {
            return value;
        }
    }
}
