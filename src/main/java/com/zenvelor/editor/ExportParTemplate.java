/*
 * Pairs a range resolution with a bitrate in an immutable value, created only through its Builder.
 * EditorUtils fills it with either a default or an explicit bitrate.
 */
package com.zenvelor.editor;

public class ExportParTemplate {

    private int rangeResolution;
    private int bitRate;

    public int getBitRate() {
        return bitRate;
    }

    public int getRangeResolution() {
        return rangeResolution;
    }

    private ExportParTemplate() {
    }

    public static class Builder {
        /**
         * Both values default to 0 when their setters are not called; build copies them without
         * checking, so validation happens in EditorUtils.
         */
        private int bitRate = 0;
        private int rangeResolution = 0;

        public Builder() {
        }

        public Builder setRangeResolution(int rangeResolution) {
            this.rangeResolution = rangeResolution;
            return this;
        }

        public Builder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public ExportParTemplate build() {
            ExportParTemplate exportParTemplate = new ExportParTemplate();
            exportParTemplate.rangeResolution = rangeResolution;
            exportParTemplate.bitRate = bitRate;
            return exportParTemplate;
        }
    }
}
