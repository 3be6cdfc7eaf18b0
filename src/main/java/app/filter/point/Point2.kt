/*
 * Mutable float coordinate pair; the Int constructor converts both values to Float.
 */
package app.filter.point

data class Point2(
    var x: Float,
    var y: Float
) {
    constructor(x: Int, y: Int) : this(x.toFloat(), y.toFloat())

    override fun toString(): String = "Point(x=$x, y=$y)"
}
