/*
 * Holds two observable values, a picture list and a folder list, as untyped LiveData for
 * observers.
 */
package com.telmelix.myplayer.view.page.picture.files;

import androidx.lifecycle.MutableLiveData;

import com.telmelix.myplayer.base.mvvm.AbsViewModel;

public final class FilesPictureListViewModel extends AbsViewModel {
    public MutableLiveData pictureList = new MutableLiveData();
    public MutableLiveData folderList = new MutableLiveData();

}
