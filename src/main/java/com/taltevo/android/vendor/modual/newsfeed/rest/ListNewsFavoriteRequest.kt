package com.taltevo.android.vendor.modual.newsfeed.rest

import android.content.Context

import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.news.ListNewsRestResponse
import com.taltevo.rest.user.ListUserFavoriteActivityCommand

class ListNewsFavoriteRequest(context: Context, cmd: ListUserFavoriteActivityCommand) : RestRequestBase(context, cmd) {
    init {
        // One page of the user's favourite news, from the command's page anchor.
        setOriginApi("/news/listNewsFavorite")
        responseClazz = ListNewsRestResponse::class.java
    }
}
