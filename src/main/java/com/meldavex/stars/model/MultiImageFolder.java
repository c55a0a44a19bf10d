/*
 * Plain holder for an image folder: its images, cover image, name and path. Two folders count as
 * equal when their names match, ignoring case.
 */
package com.meldavex.stars.model;

import java.util.List;

public class MultiImageFolder {
    public List<MultiImage> images;
    public MultiImage cover;
    public String folderName;
    public String folderPath;

    /**
     * A non-folder argument throws ClassCastException in the cast. That exception is caught and
     * the method falls back to Object identity, which returns false.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        try {
            MultiImageFolder another = (MultiImageFolder)o;
            return this.folderName.equalsIgnoreCase(another.folderName);
        } catch (ClassCastException e) {
            e.printStackTrace();
            isEqual = super.equals(o);
        }
        return isEqual;
    };
}
