/*
 * Holds a label string with a boxed count, which may be null, through public fields and getters.
 */
package app.chat.list;

public class LabelCount {
    public String label;
    public Integer count;

    public LabelCount(String label, Integer count) {
        this.label = label;
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public Integer getCount() {
        return count;
    }
}
