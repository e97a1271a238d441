/*
 * Stand-in for the text-direction check of androidx core (TextDirectionHeuristicsCompat.AnyStrong),
 * which is private there: it looks through a text for any strong right-to-left character (or, with
 * lookForRtl false, any strong left-to-right one).
 */
package text.layout;

public final class AnyStrong {

    public static final int STATE_TRUE = 0;
    public static final int STATE_FALSE = 1;
    public static final int STATE_UNKNOWN = 2;

    public final boolean lookForRtl;

    public AnyStrong(boolean lookForRtl) {
        this.lookForRtl = lookForRtl;
    }

    /** STATE_TRUE when the text reads right to left, STATE_FALSE when left to right. */
    public int checkRtl(CharSequence cs, int start, int count) {
        boolean haveUnlookedFor = false;
        for (int i = start, e = start + count; i < e; i++) {
            switch (Character.getDirectionality(cs.charAt(i))) {
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (lookForRtl) {
                        return STATE_TRUE;
                    }
                    haveUnlookedFor = true;
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (!lookForRtl) {
                        return STATE_FALSE;
                    }
                    haveUnlookedFor = true;
                    break;
                default:
                    break;
            }
        }
        if (haveUnlookedFor) {
            return lookForRtl ? STATE_FALSE : STATE_TRUE;
        }
        return STATE_UNKNOWN;
    }
}
