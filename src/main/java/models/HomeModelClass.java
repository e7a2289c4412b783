package models;

/** One row of the home list: its kind and the view type code the home adapter draws it with. */
public class HomeModelClass {
    private final String type;
    private final int viewType;

    public HomeModelClass(String type, int viewType) {
        this.type = type;
        this.viewType = viewType;
    }

    public String getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }
}
