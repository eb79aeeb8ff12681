package com.melrerel.zeuspolicialic.model;

/**
 * A row of a SOAP lookup; Menu only sizes arrays of it by the rows received.
 */
public class Usuario {
}
