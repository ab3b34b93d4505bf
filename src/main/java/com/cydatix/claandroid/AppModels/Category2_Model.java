package com.cydatix.claandroid.AppModels;

/**
 * One product of a category on the Product screen. It carries the same product fields as a home
 * product row.
 */
public class Category2_Model extends AllProducts_Model {
}
