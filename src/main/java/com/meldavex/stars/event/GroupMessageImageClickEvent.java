/*
 * Bus event carrying an image Uri and its accompanying text, both public fields.
 */
package com.meldavex.stars.event;

import android.net.Uri;

public class GroupMessageImageClickEvent {
    public Uri imageUri;

    public String imageText;
}
