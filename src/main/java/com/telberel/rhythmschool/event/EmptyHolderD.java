/*
 * Stateless class whose instances carry no data, only their type.
 */
package com.telberel.rhythmschool.event;

/**
 * 空DO
 */

public class EmptyHolderD {

    public EmptyHolderD(){

    }
}
