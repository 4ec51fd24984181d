package barcode.common;

import java.util.Arrays;

/**
 * <p>Represents a 2D matrix of bits.</p>
 *
 * <p>Internally the bits are represented in a 1-D array of 32-bit ints. However, each row begins
 * with a new int.</p>
 *
 * <p>The ordering of bits is row-major. Within each int, the least significant bits are used first,
 * meaning they represent lower x values.</p>
 */
public final class BitMatrix implements Cloneable {

  public final int width;
  public final int height;
  public final int rowSize;
  public final int[] bits;

  public BitMatrix(int width, int height) {
    if (width <= 0 || height <= 0) {
      throw new IllegalArgumentException("Both dimensions must be greater than 0");
    }
    this.width = width;
    this.height = height;
    this.rowSize = (width + 31) / 32;
    bits = new int[rowSize * height];
  }

  public BitMatrix(int[] bits, int width, int height, int rowSize) {
    this.bits = bits;
    this.width = width;
    this.height = height;
    this.rowSize = rowSize;
  }

  @Override
  public final Object clone() {
    return new BitMatrix(bits.clone(), width, height, rowSize);
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof BitMatrix)) {
      return false;
    }
    BitMatrix other = (BitMatrix) o;
    return width == other.width && height == other.height && rowSize == other.rowSize &&
        Arrays.equals(bits, other.bits);
  }

  @Override
  public final int hashCode() {
    int hash = width;
    hash = 31 * hash + width;
    hash = 31 * hash + height;
    hash = 31 * hash + rowSize;
    hash = 31 * hash + Arrays.hashCode(bits);
    return hash;
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(height * (width + 1));
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int bit = (bits[y * rowSize + x / 32] >>> (x & 0x1f)) & 1;
        result.append(bit != 0 ? "X " : "  ");
      }
      result.append("\n");
    }
    return result.toString();
  }

}
