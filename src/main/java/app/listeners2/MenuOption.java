package app.listeners2;

/**
 * Plain holder for one menu row. The factory used sets kind: 1 for label only, 2 for label and
 * hint (with an accent colour, 0 for none), 4 for a numbered row with label, hint, detail and
 * colour.
 */
public final class MenuOption {
    public int kind;
    public int iconRes;
    public String label;
    public String hint;
    public String detail;
    public int position = 0;
    public int color;

    public static MenuOption createPair(int color, String label, String hint) {
        MenuOption o = new MenuOption();
        o.kind = 2;
        o.label = label;
        o.hint = hint;
        o.color = color;
        return o;
    }

    public static MenuOption createFull(int position, String label, String hint, String detail, int color) {
        MenuOption o = new MenuOption();
        o.kind = 4;
        o.position = position;
        o.label = label;
        o.hint = hint;
        o.detail = detail;
        o.color = color;
        return o;
    }

    /**
     * Leaves position at 0, iconRes at 0, and hint and detail null.
     */
    public static MenuOption createSingle(String label) {
        MenuOption o = new MenuOption();
        o.kind = 1;
        o.label = label;
        return o;
    }
}
