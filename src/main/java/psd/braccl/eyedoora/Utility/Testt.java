/*
 * Declares an empty public class with no fields or methods.
 */
package psd.braccl.eyedoora.Utility;

public class Testt {
}
