package com.taltevo.android.vendor.modual.park.model

/**
 * A workflow button's param JSON.
 */
class NodeParam {
    var nodeType: String? = null
}
