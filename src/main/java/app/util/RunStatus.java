/*
 * Status constant whose text is IN_PROGRESS for kind 0 and SUCCESS for any other kind.
 */
package app.util;

public final class RunStatus extends app.util2.AppHelpers {
    public final int kind;

    public RunStatus(int kind) {
        this.kind = kind;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0: return "IN_PROGRESS";
            default: return "SUCCESS";
        }
    }
}
