/*
 * Per-item outcome that Report lists as one success or failed row.
 */
package com.renneza.ishredder;

public class ReportDetailModel {
    public String type;
    public String name;
    public boolean success;
    public String errorMessage;
}
