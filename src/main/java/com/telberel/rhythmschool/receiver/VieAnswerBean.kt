/*
 * Serializable data of related-object ids and a teacher; recvUsers sits outside the constructor,
 * so equals, hashCode and copy ignore it.
 */
package com.telberel.rhythmschool.receiver

import java.io.Serializable

data class VieAnswerBean(
    val relObjectType: Int,
    val relObjectId: Int,
    val relObjectDetailID: Int,
    val teacherIM: Long,
    val teacherName: String,
    var isReply: Boolean = false) :
    Serializable {
    val recvUsers: MutableList<String> = ArrayList()
}
