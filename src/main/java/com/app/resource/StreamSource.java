/*
 * Contract for opening an InputStream from a URI or path string.
 */
package com.app.resource;

import java.io.InputStream;

public interface StreamSource
{
    public InputStream open(String uri);
}
