/*
 * Carries one label and an array of labels, both public and also reachable through getters and
 * setters. The array reference is stored as given.
 */
package com.android.gmacs.model;

public class RecordInfo {
    public String label;
    public String[] labels;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }
}
