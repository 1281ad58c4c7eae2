/*
 * Wraps a member list. getMembers returns the very list passed to the constructor, so changes made
 * to it are shared.
 */
package com.telberel.rhythmschool.event;

import com.telberel.server_api.domain.Member;

import java.util.ArrayList;

public final class MemberList {
    private final ArrayList<Member> members;

    public MemberList(ArrayList<Member> members) {
        this.members = members;
    }

    public final ArrayList<Member> getMembers() {
        return this.members;
    }
}
