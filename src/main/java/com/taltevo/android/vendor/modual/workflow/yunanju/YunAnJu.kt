package com.taltevo.android.vendor.modual.workflow.yunanju

/**
 * 云安居预警: the alarm as a case carries it, as JSON, in its entity keyed "data". Times are
 * display text.
 */
class YunAnJu {
    var id: Long = 0
    var personType: Byte? = null
    var name: String? = null
    var phone: String? = null
    var photoId: Long? = null
    var imgUrl: String? = null
    var level: Byte? = null
    var levelRule: Int? = null
    var recordType: Byte? = null
    var alarmTime: String? = null
    var recordTime: String? = null
    var deviceName: String? = null
    var ownerId: Long = 0
    var ownerType: Byte = 0
}
