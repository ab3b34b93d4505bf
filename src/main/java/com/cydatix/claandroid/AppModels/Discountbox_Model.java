/*
 * Declares an empty class with no fields or methods.
 */
package com.cydatix.claandroid.AppModels;

public class Discountbox_Model {
}
