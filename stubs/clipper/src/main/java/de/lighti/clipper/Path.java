/*
 * Stand-in for de.lighti.clipper, which no registry here serves: a polygon as a list of integer points.
 */
package de.lighti.clipper;

import java.util.ArrayList;

public class Path extends ArrayList<Point.LongPoint> {
}
