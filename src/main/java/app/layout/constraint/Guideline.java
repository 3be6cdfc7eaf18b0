/*
 * Holds a bias fraction that ConstraintBox.fitsWithin scales by width or height to place box
 * edges.
 */
package app.layout.constraint;

public class Guideline {
  public Guideline(int start, int end, float percent) {
    this.startIndex = start;
    this.endIndex = end;
    this.bias = percent;
  }

  public int startIndex = -1;
  public int endIndex = -1;
  public float bias = .5f; // fraction from start to end
}
