/*
 * Immutable value holding a notification id, a foreground service type and the Notification to
 * show, with equality and hashing over all three fields.
 */
package app.util;

import android.app.Notification;

public final class ForegroundInfo {
    public final int notificationId;
    public final int foregroundServiceType;
    public final Notification notification;

    public ForegroundInfo(int notificationId, Notification notification, int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals a ForegroundInfo.
        if (obj != null && ForegroundInfo.class == obj.getClass()) {
            ForegroundInfo other = (ForegroundInfo) obj;
            if (this.notificationId != other.notificationId) {
                return false;
            }
            if (this.foregroundServiceType != other.foregroundServiceType) {
                return false;
            }
            // The notification is dereferenced without a null check, so both equals and hashCode
            // require a non-null notification.
            return this.notification.equals(other.notification);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31. For example, id 1 and type 2 give (1*31+2)*31 =
        // 1023, and the notification's hash is then added to that.
        int result = ((this.notificationId * 31) + this.foregroundServiceType) * 31;
        return this.notification.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ForegroundInfo{mNotificationId=" + this.notificationId + ", mForegroundServiceType=" + this.foregroundServiceType + ", mNotification=" + this.notification + "}";
    }
}
