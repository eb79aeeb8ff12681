/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package com.melrerel.zeuspolicialic.ui;

public class MiAutoActivity {

}
