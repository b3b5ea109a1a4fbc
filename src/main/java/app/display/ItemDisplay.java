package app.display;

import app.display.model.ItemModel;

// 抽象类：详情展示
public abstract class ItemDisplay {
    /**
     * Renders a single ItemModel; each subclass chooses how the details appear.
     */
    public abstract void show(ItemModel item);
}
