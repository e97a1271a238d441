/*
 * Holds one item's erase outcome: its type, name, success flag and error message.
 */
package com.renneza.shredder.report;

public class ReportDetailModel {
    public String type;
    public String name;
    public boolean success;
    public String errorMessage;
}
