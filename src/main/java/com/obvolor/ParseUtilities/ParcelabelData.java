package com.obvolor.ParseUtilities;

/**
 * Declares no fields or methods; LoginActivity only names it as a list's type.
 */
public class ParcelabelData {

}
