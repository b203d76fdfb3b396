/*
 * Declares an empty class with no fields or methods.
 */
package com.obvolor.Utilities;

public class SharedDaTA {

}
