/*
 * Carries no fields; an instance's type is its whole message.
 */
package com.telberel.rhythmschool.event;

public class GroupsChangedEvent {
    public GroupsChangedEvent(){

    }
}
