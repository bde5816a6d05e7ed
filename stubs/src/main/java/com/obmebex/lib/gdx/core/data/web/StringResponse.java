// Stand-in for the maker's web data: a server answer carrying one string; errorCode 0 is success.
package com.obmebex.lib.gdx.core.data.web;

public class StringResponse {
    public int errorCode;
    public String string;
}
