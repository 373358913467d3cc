package app.article;

/**
 * What a confirmed ConfirmDialogFragment reports: the category, the bookmark's row in it (-1 for
 * none) and the board column (-1 for none).
 */
public class CategoryEvent {
    private final String categoryName;
    private final int rowIndex;
    private final int columnIndex;

    public CategoryEvent(String categoryName, int rowIndex, int columnIndex) {
        this.categoryName = categoryName;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }
}
