package com.android.gmacs.zxing.content;

/**
 * What an IM QR code carries, as JSON: a type ("user") and its content.
 */
public class QrCodeContent {
    private String type;
    private Object content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    /** A user's id and source. */
    public static class UserContent {
        private String id;
        private int source;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
