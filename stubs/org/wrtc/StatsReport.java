// Stand-in for the native WebRTC fork (org.wrtc, library wrtc_so), which no registry serves: a plain
// statistics report value.
package org.wrtc;

public class StatsReport {
    public static class Value {
        public final String name;
        public final String value;

        public Value(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public final String id;
    public final String type;
    public final double timestamp;
    public final Value[] values;

    public StatsReport(String id, String type, double timestamp, Value[] values) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.values = values;
    }

    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{ \"id\": \"").append(id).append("\", \"type\": \"").append(type)
                .append("\", \"timestamp\": ").append(timestamp).append(", \"values\": {");
        for (int i = 0; i < values.length; ++i) {
            builder.append(i == 0 ? "" : ", ").append('"').append(values[i].name).append("\": \"")
                    .append(values[i].value).append('"');
        }
        return builder.append("} }").toString();
    }
}
