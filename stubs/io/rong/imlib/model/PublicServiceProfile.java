// Stand-in for RongCloud IMLib's PublicServiceProfile: a public service account's name and
// portrait. This chat has no public services, so none is ever cached.
package io.rong.imlib.model;

import android.net.Uri;

public class PublicServiceProfile {
    private final String name;
    private final Uri portraitUri;

    public PublicServiceProfile(String name, Uri portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
