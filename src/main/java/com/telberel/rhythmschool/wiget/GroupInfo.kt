/*
 * Immutable holder pairing a group's name and intro with its members.
 */
package com.telberel.rhythmschool.wiget

import com.telberel.server_api.domain.Member

data class GroupInfo(val name: String, val intro: String, val member: List<Member>)
