/*
 * Keeps one page number and one issue name in static fields shared by the whole process.
 * matchesIssueName returns false until an issue name is set.
 */
package app.cache;

public class IssueState {
    private static int pageNumber;
    private static String issueName;


    public static int getPageNumber() {
        return pageNumber;
    }

    public static void setPageNumber(int pageNumber) {
        IssueState.pageNumber = pageNumber;
    }

    public static void setIssueName(String issueName) {
        IssueState.issueName = issueName;
    }

    public static boolean matchesIssueName(String name) {
        return name.equals(issueName);
    }
}
