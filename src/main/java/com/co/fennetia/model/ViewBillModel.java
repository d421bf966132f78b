package com.co.fennetia.model;

/** One line of a fetched bill: label and value. */
public class ViewBillModel {
    private final String label;
    private final String value;

    /**
     * Both values are stored as given, null included; nothing is formatted.
     */
    public ViewBillModel(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
