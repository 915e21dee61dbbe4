package unnamed;

/**
 * Width and height of an ad (AdSize); -1 is the full width, -2 the automatic height.
 */
public final class AdSizeValue {
    public final int width;
    public final int height;

    public AdSizeValue(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AdSizeValue)) {
            return false;
        }
        AdSizeValue other = (AdSizeValue) object;
        return this.width == other.width && this.height == other.height;
    }

    @Override
    public final int hashCode() {
        return this.width * 31 + this.height;
    }

    @Override
    public final String toString() {
        return (this.width == -1 ? "FULL_WIDTH" : String.valueOf(this.width)) + "x"
                + (this.height == -2 ? "AUTO_HEIGHT" : String.valueOf(this.height));
    }
}
