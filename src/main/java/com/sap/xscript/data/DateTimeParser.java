/*
 * Scans a string from left to right with a shared index. lookingAt consumes an optional character,
 * assertNext a required one, the nextNumber methods a run of digits, and assertDone checks that
 * nothing is left. Any mismatch throws a FormatException naming the kind and the whole text, so
 * calls are chained in grammar order, starting from getInstance at index 0.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharFunction;
import com.sap.xscript.core.FormatException;

/** Implements low-level primitives for parsing date, time, and other calendar values.
  *
  */
class DateTimeParser {
  /** Internal constructor. Do NOT call directly. */
  private DateTimeParser() {
  }

  /** Internal constructor. Do NOT call directly. */
  private static DateTimeParser _new1(String kind, int index, String text) {
    final DateTimeParser o = new DateTimeParser();
    o.setKind(kind);
    o.setIndex(index);
    o.setText(text);
    return o;
  }

  public static DateTimeParser getInstance(String kind, String text) {
    return _new1(kind, 0, text);
  }

  public void assertDone() {
    if (getIndex() != getText().length()) {
      badValue();
    }
  }

  public void assertNext(char expected) {
    final String text = getText();
    final int i = getIndex();

    // Checks for the end before charAt, so short input reports a format error instead of an index
    // exception; badValue throws, so the index advances only on a match.
    if (i == text.length() || text.charAt(i) != expected) {
      badValue();
    }

    setIndex(i + 1);
  }

  public void badValue() {
    throw FormatException.badFormat(getKind(), getText());
  }

  public int getIndex() {
    return this.index_;
  }

  public String getKind() {
    return this.kind_;
  }

  public String getText() {
    return this.text_;
  }

  public boolean hasMore() {
    return getIndex() < getText().length();
  }

  public boolean lookingAt(char expected) {
    final String text = getText();
    final int i = getIndex();

    if (i < text.length() && text.charAt(i) == expected) {
      setIndex(i + 1);
      return true;
    }

    return false;
  }

  public int nextNumber(int minLength, int maxLength, int low, int high) {
    return this.nextNumberX(minLength, maxLength, low, high, false);
  }

  /**
   * Reads the fraction digits after a decimal point as nanoseconds.
   */
  public int nextNumberN() {
    return this.nextNumberX(1, 9, 0, 999999999, true);
  }

  public int nextNumberP() {
    return this.nextNumberX(1, 9, 0, 999999999, false);
  }

  /**
   * Reads digits from the index; with padLeft the value is scaled to nine digits, so the fraction
   * 5 becomes 500000000. Length and range are checked before the index moves, so a failure leaves
   * the index unchanged.
   */
  public int nextNumberX(int minLength, int maxLength, int low, int high, boolean padLeft) {
    final String text = getText();

    int result = 0;
    int length = 0;

    int i = getIndex();
    final int text_length = text.length();

    for (; i < text_length; i++) {
      final int c = text.charAt(i);

      if (!CharFunction.isDigit((char)c)) {
        break;
      }

      result = result * 10 + (c - 48);
      length += 1;
    }

    if (padLeft) {
      while (length < 9) {
        result *= 10;
        length += 1;
      }
    }

    if (length < minLength || length > maxLength || result < low || result > high) {
      badValue();
    }

    setIndex(i);

    return result;
  }

  public void setIndex(int index) {
    this.index_ = index;
  }

  public void setKind(String kind) {
    this.kind_ = kind;
  }

  public void setText(String text) {
    this.text_ = text;
  }

  protected int index_;
  protected String kind_;
  protected String text_;
}
