/*
 * Holds one static User reference that any class in the process can read or replace.
 */
package com.melrerel.zeuspolicialic.model;

public class Common {
    public static User currentUser;

}
