/*
 * Three orientation values keyed by lowercase labels.
 */
package app.article;

public enum Orientation
{
    BOTH("both"),
    LANDSCAPE("landscape"),
    PORTRAIT("portrait");

    private final String label;

    private Orientation(String label)
    {
        this.label = label;
    }

    /**
     * Linear match on the label; anything unmatched, including null, maps to BOTH.
     */
    public static Orientation fromLabel(String label)
    {
        Orientation[] enums = values();
        int count = enums.length;

        for(int i = 0; i < count; ++i)
        {
            Orientation orientation = enums[i];
            if(orientation.label.equals(label))
            {
                return orientation;
            }
        }

        return BOTH;
    }
}
