package barcode.common;

import java.util.Arrays;

/**
 * <p>A simple, fast array of bits, represented compactly by an array of ints internally.
 */
public final class BitArray implements Cloneable {
  public int size;
  public int[] bits;

  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  public BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  /**
   * @param i bit to get
   * @return true iff bit i is set
   */
  public final boolean get(int i) {
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  /**
   * Appends a bit.
   *
   * @param bit is true, 1; if false, 0
   */
  public final void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  /**
   * Appends the least-significant bits, from value, in order from most-significant to
   * least-significant. For example, appending 6 bits from 0x000001E will append the bits
   * 0, 1, 1, 1, 1, 0 in that order.
   *
   * @param value {@code int} containing bits to append
   * @param numBits bits from value to append
   */
  public final void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  public final void ensureCapacity(int size) {
    if (size > bits.length * 32) {
      int[] newBits = new int[(size + 31) / 32];
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  @Override
  public final Object clone() {
    return new BitArray(bits.clone(), size);
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public final int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(size + (size / 8) + 1);
    for (int i = 0; i < size; i++) {
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(get(i) ? 'X' : '.');
    }
    return result.toString();
  }

}
