package app.display;

import java.util.ArrayList;

import app.display.model.ListModel;

// 抽象类：列表展示
public abstract class ListDisplay {
    /**
     * Renders listModel together with the commands list supplied by the caller.
     */
    public abstract void show(ListModel listModel, ArrayList<String> commands);
}
