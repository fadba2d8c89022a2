/*
 * Stand-in for de.lighti.clipper, which no registry here serves: a list of polygons.
 */
package de.lighti.clipper;

import java.util.ArrayList;

public class Paths extends ArrayList<Path> {
}
