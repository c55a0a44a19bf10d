/*
 * Fills MultiImagePickerFragment's three public view fields from the inflated view through
 * ButterKnife's Finder, and wires the folder name's click to toggleFolders. reset clears the same
 * fields. Each view's lookup needs its id in the layout.
 */
package com.meldavex.stars.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldavex.stars.R;

/**
 * Binds MultiImagePickerFragment's grid, folder list and folder name; a click on the name opens
 * or closes the folder list.
 */
public class MultiImagePickerFragment$$ViewInjector<T extends MultiImagePickerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.images, "field 'mImagesView'");
    target.mImagesView = finder.castView(view, R.id.images, "field 'mImagesView'");
    view = finder.findRequiredView(source, R.id.folder_list, "field 'mFolderList'");
    target.mFolderList = finder.castView(view, R.id.folder_list, "field 'mFolderList'");
    view = finder.findRequiredView(source, R.id.folder_name, "field 'mFolderName' and method 'toggleFolders'");
    target.mFolderName = finder.castView(view, R.id.folder_name, "field 'mFolderName'");
    // DebouncingOnClickListener drops clicks that come right after another, so a double tap does
    // not open and then close the list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toggleFolders();
      }
    });
  }

  /**
   * Clearing the fields leaves no views held by the fragment after its view is gone.
   */
  @Override public void reset(T target) {
    target.mImagesView = null;
    target.mFolderList = null;
    target.mFolderName = null;
  }
}
