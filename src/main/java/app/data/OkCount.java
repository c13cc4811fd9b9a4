package app.data;

/**
 * Success result with value equality on count, so two OkCount with the same count are equal.
 */
public final class OkCount implements CountResult {
    public final int count;

    public OkCount(int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OkCount)) {
            return false;
        }
        return this.count == ((OkCount) obj).count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return "Ok(count=" + this.count + ")";
    }
}
