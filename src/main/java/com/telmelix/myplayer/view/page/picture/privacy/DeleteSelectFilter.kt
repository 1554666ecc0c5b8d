/*
 * A function object that accepts a privacy media item only when its isSelect flag is set.
 */
package com.telmelix.myplayer.view.page.picture.privacy

import com.telmelix.myplayer.model.entity.local.PrivacyMediaData

private object DeleteSelectFilter : (PrivacyMediaData) -> Boolean {
    override fun invoke(item: PrivacyMediaData): Boolean {
        return item.isSelect
    }
}
