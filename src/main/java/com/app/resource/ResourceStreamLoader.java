/*
 * Single shared loader turning an Android resource id into an InputStream: raw resources open
 * directly, and a string resource's text is read as a URI whose prefix before the last colon picks
 * a registered StreamSource.
 */
package com.app.resource;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.HashMap;

public enum ResourceStreamLoader implements StreamSource
{
    INSTANCE;

    private HashMap<String, StreamSource> loaders;

    ResourceStreamLoader()
    {
        loaders = new HashMap<String, StreamSource>();
    }

    final public InputStream loadResource(Resources resources, int resourceId)
    {
        final String type = resources.getResourceTypeName(resourceId);
        if ("string".equals(type))
            return open(resources.getString(resourceId));
        else if ("raw".equals(type))
            return resources.openRawResource(resourceId);
        throw new RuntimeException(String.format("Can't load type of %s", type));
    }

    @Override
    final public InputStream open(String uri)
    {
        String parts[] = splitURI(uri);
        StreamSource loader = loaders.get(parts[0]);
        // An unknown prefix returns null rather than throwing.
        return loader != null ? loader.open(parts[1]) : null;
    }

    // Splits at the last ':' into the loader key and the remaining path.
    private String[] splitURI(String uri)
    {
        int idx = uri.lastIndexOf(":");
        // The uri must contain a colon; for x:y:z this gives the key x:y and the path z.
        return new String[]{uri.substring(0, idx), uri.substring(idx + 1)};
    }
}
