package tag;

/**
 * One tag of a TagSelectItem: its text and whether it is selected.
 */
public class TagItem {
    public String text;
    public boolean selected;

    public TagItem() {
    }

    public TagItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    @Override
    public String toString() {
        return text;
    }
}
