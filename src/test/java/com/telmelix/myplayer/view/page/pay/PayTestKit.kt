package com.telmelix.myplayer.view.page.pay

import backend.BackendStandIn
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.source.remote.CommonRepository

/** A new non-VIP user with mode on (as the splash leaves it), behind the access gate. */
internal fun newUser() {
    BackendStandIn.start()
    val repository = CommonRepository.getRepository()
    // blockingFirst waits for each answer, so initialize is stored before the detail request is
    // sent.
    GlobalData.putJsonData(repository.getInitialize().blockingFirst())
    GlobalData.putJsonData(repository.getUserDetail().blockingFirst())
}

/** [newUser] made VIP through the backend stand-in's test control. */
internal fun vipUser() {
    newUser()
    // Promotes the current token at the backend only; the next line's reload brings VIP into
    // GlobalData.
    BackendStandIn.makeVip(GlobalData.getToken())
    GlobalData.putJsonData(CommonRepository.getRepository().getUserDetail().blockingFirst())
}

internal fun products(): ProductData = CommonRepository.getRepository().getProductData().blockingFirst()
