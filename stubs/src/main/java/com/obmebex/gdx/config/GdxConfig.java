// Stand-in for the maker's game configuration.
package com.obmebex.gdx.config;

public class GdxConfig {
    public static boolean debug;
}
