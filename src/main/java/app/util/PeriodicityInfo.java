/*
 * Immutable pair of repeat and flex intervals in milliseconds, with value equality and a matching
 * hash.
 */
package app.util;

public final class PeriodicityInfo {
    public final long repeatIntervalMillis;
    public final long flexIntervalMillis;

    public PeriodicityInfo(long repeatIntervalMillis, long flexIntervalMillis) {
        this.repeatIntervalMillis = repeatIntervalMillis;
        this.flexIntervalMillis = flexIntervalMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }


        // Compares exact classes, so an instance of a subclass never equals a PeriodicityInfo.
        if (!PeriodicityInfo.class.equals(obj.getClass())) {
            return false;
        }
        PeriodicityInfo other = (PeriodicityInfo) obj;
        return other.repeatIntervalMillis == this.repeatIntervalMillis && other.flexIntervalMillis == this.flexIntervalMillis;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones. For repeat 900000 and flex
        // 300000, the result is 31*900000+300000 = 28200000.
        int result = Long.hashCode(this.repeatIntervalMillis);
        result = 31 * result;
        return result + Long.hashCode(this.flexIntervalMillis);
    }

    @Override
    public final String toString() {
        return "PeriodicityInfo{repeatIntervalMillis=" + this.repeatIntervalMillis + ", flexIntervalMillis=" + this.flexIntervalMillis + "}";
    }
}
