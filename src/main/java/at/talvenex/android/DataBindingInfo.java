/*
 * Empty class in the application package, with no fields or methods.
 */
package at.talvenex.android;

public class DataBindingInfo {
}
