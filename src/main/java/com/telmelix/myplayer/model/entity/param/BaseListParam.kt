/*
 * Open base class with mutable paging fields, defaulting to page 1 and size 10.
 */
package com.telmelix.myplayer.model.entity.param

open class BaseListParam (
    var page_size: Int = 10,
    var page: Int = 1
)
