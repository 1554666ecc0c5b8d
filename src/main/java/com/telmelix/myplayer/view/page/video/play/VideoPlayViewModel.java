/*
 * Declares nothing beyond what AbsViewModel provides.
 */
package com.telmelix.myplayer.view.page.video.play;

import com.telmelix.myplayer.base.mvvm.AbsViewModel;

public final class VideoPlayViewModel extends AbsViewModel {

}
