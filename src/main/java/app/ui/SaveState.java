package app.ui;

import java.util.ArrayList;

/**
 * Holds settings parsed from a semicolon-delimited string:
 * <pre>
 *   scattered;showLines;showNames;showLongNames;showSelectedName;id1,id2,...
 * </pre>
 * where a flag is true when written as {@code "Y"}.
 */
public final class SaveState {

    public boolean scattered;
    public boolean showLines;
    public boolean showNames;
    public boolean showLongNames;
    public boolean showSelectedName;
    public ArrayList solvedIds;

    /**
     * Parses a save-state string and returns a populated {@code SaveState},
     * or {@code null} if the string is blank or has fewer than six fields.
     *
     * @param raw The raw save string.
     */
    public static SaveState parse(String raw) {
        if (raw == null || raw.isEmpty()) return null;

        // The limit keeps a trailing empty list field, as in "Y;Y;Y;Y;Y;".
        String[] parts = raw.split(";", -1);
        if (parts.length < 6) return null;

        // Any value other than exactly "Y", including "y", reads as false.
        boolean one = parts[0].equals("Y");
        boolean two = parts[1].equals("Y");
        boolean three = parts[2].equals("Y");
        boolean four = parts[3].equals("Y");
        boolean five = parts[4].equals("Y");

        ArrayList solvedIds = new ArrayList<>();
        for (String token : parts[5].split(",")) {
            if (!token.isEmpty()) {
                // A token that is not a number throws NumberFormatException. Empty tokens from
                // ",," are skipped.
                solvedIds.add(Integer.parseInt(token));
            }
        }

        SaveState st = new SaveState();
        st.scattered = one;
        st.showLines = two;
        st.showNames = three;
        st.showLongNames = four;
        st.showSelectedName = five;
        st.solvedIds = solvedIds;
        return st;
    }
}
