package com.sydavo.sdk.payment;

/**
 * Report entry with type, name, URL and description, all stored as given and left at 0 or null
 * until set.
 */
public class ReportInfo {
    private int reportType;
    private String reportName;
    private String reportUrl;
    private String reportDesc;

    public int getReportType() {
        return reportType;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportDesc() {
        return reportDesc;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportDesc(String reportDesc) {
        this.reportDesc = reportDesc;
    }
}
