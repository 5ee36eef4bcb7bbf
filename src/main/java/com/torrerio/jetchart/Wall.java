package com.torrerio.jetchart;

/**
 * A part of the scatter graph with no settings of its own yet.
 */
public class Wall {
}
