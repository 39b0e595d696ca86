/*
 * Enumerates the four SWOT quadrants, each pairing a numeric code with string resources for its
 * title and its delete warning; fromCode maps a stored code back to its constant.
 */
package app.category;

import com.welmetia.modelcanvas.R;

public enum SwotCategory {

    STRENGTH(1, R.string.strength, R.string.strength_tip,R.string.alert_delete_strength),
    WEAKNESS(2, R.string.weakness,R.string.weakness_tip,R.string.alert_delete_weakness),
    OPPORTUNITY(3, R.string.opportunity,R.string.opportunity_tip,R.string.alert_delete_opportunity),
    THREAT(4, R.string.threat,R.string.threat_tip,R.string.alert_delete_threat);

    private int code;
    private int titleRes;
    private int deleteWarningRes;

    /**
     * Scans all four constants in order; any code outside 1 to 4, such as 0 or 5, yields null, so
     * callers must handle a null result.
     */
    public static SwotCategory fromCode(int code) {

        for (SwotCategory category : SwotCategory.values()) {
            if (category.getCode() == code) {
                return category;
            }
        }
        return null;
    }


    SwotCategory(int code, int titleRes,int tip,int deleteWarning) {
        this.code = code;
        this.titleRes = titleRes;
        this.deleteWarningRes = deleteWarning;
    }


    public int getTitleRes() {
        return titleRes;
    }

    public int getDeleteWarningRes() {
        return deleteWarningRes;
    }

    public int getCode() {
        return code;
    }
}
