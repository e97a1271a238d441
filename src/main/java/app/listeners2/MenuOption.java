package app.listeners2;

/**
 * Plain holder for one menu row. The factory used sets kind: 1 for label only, 2 for label and
 * hint, 4 for icon, label, hint and detail.
 */
public final class MenuOption {
    public int kind;
    public int iconRes;
    public String label;
    public String hint;
    public String detail;
    public int position = 0;

    public static MenuOption createPair(int position, String label, String hint) {
        MenuOption o = new MenuOption();
        o.kind = 2;
        o.label = label;
        o.hint = hint;
        o.position = position;
        return o;
    }

    public static MenuOption createFull(int iconRes, String label, String hint, String detail, int position) {
        MenuOption o = new MenuOption();
        o.kind = 4;
        o.iconRes = iconRes;
        o.label = label;
        o.hint = hint;
        o.detail = detail;
        o.position = position;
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
