/*
 * Settings bean for a size-bounded cache with an expiry. It defaults to 100 entries and one hour,
 * held in a nested, mutable duration object.
 */
package org.talend.tsd.utils;

import java.util.concurrent.TimeUnit;

public class CacheProperties {

    private long size = 100;

    private DurationProperty expiration = new DurationProperty();

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public DurationProperty getExpiration() {
        return expiration;
    }

    public void setExpiration(DurationProperty expiration) {
        this.expiration = expiration;
    }

    /**
     * Duration split into an amount and a TimeUnit, so a setting such as 30 minutes takes two
     * fields; the defaults give 1 HOURS.
     */
    public static class DurationProperty {

        private long duration = 1;

        private TimeUnit unit = TimeUnit.HOURS;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public TimeUnit getUnit() {
            return unit;
        }

        public void setUnit(TimeUnit unit) {
            this.unit = unit;
        }
    }
}
