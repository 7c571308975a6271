// Stand-in for the com.texfilter GPU filter library (no registry serves it): the base type of its
// filters, which here compute on the CPU.
package com.texfilter;

public abstract class TexFilter {

    /** Filters the ARGB pixels of a width x height image in place. */
    public abstract void apply(int[] pixels, int width, int height);
}
